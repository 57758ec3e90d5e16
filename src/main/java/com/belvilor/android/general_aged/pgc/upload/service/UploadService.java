package com.belvilor.android.general_aged.pgc.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvilor.android.general_aged.pgc.upload.manager.UploadPgcControler;

/**
 * Background host of the video upload queue. UploadHelper starts it (Wi-Fi only) and stops it
 * when the queue is empty; UploadPgcControler uploads only while it runs.
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UploadPgcControler.getInstance().start();
		return START_NOT_STICKY;
	}

	/**
	 * Cancels the running transfer; the row keeps the status its caller gave it.
	 */
	@Override
	public void onDestroy() {
		UploadPgcControler.getInstance().stop();
		super.onDestroy();
	}
}
