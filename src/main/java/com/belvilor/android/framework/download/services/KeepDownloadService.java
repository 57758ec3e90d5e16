package com.belvilor.android.framework.download.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;

import unnamed.DaoManager;
import unnamed.DownloadDispatcher;
import unnamed.DownloadManager;

/**
 * Downloads the videos the user kept (KeepVideo rows not yet at keepDownload 2), one after the
 * other, and marks each stored one as downloaded. Each end is broadcast (DownloadDispatcher). A
 * failed or paused video stays queued for the next start.
 */
public class KeepDownloadService extends IntentService {

	public static final int STATE_DOWNLOADED = 2;

	public KeepDownloadService() {
		super("KeepDownloadService");
	}

	public static void start(Context context) {
		context.startService(new Intent(context, KeepDownloadService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		KeepVideoDao dao = DaoManager.getDao(KeepVideoDao.class);
		for (KeepVideo video : dao.getAll()) {
			if (DownloadManager.isPaused()) {
				return;
			}
			if (video.keepDownload == STATE_DOWNLOADED) {
				continue;
			}
			boolean result = DownloadManager.download(video);
			if (result) {
				video.keepDownload = STATE_DOWNLOADED;
				dao.save(video);
			}
			DownloadDispatcher.notifyResult(this, video, result);
		}
	}
}
