package com.belvilor.android.general_aged.dynamic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Upload service for the pictures of a dynamic post (DynamicPic rows that DynamicPicDao marked
 * with status 0). This build has no upload queue for them, so a started service ends at once and
 * the rows stay waiting.
 */
public class UploadDynamicService extends Service {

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
