package com.belvilor.android.general_aged.live.txy.invite_live.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Upload service for live recordings (UploadLiveData). This build has no live upload queue, so a
 * started service ends at once.
 */
public class UploadLiveService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
