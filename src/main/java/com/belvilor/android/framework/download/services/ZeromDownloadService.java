package com.belvilor.android.framework.download.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.store.model.ZeromVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastActions;
import unnamed.DownloadManager;
import unnamed.ZeromVideoManager;

/**
 * Downloads the videos an auto-offline pull picked (extra "videos") and records each stored one
 * (ZeromVideoManager), telling the offline screen (BroadcastActions.ACTION_CACHE_CHANGED).
 */
public class ZeromDownloadService extends IntentService {

	public ZeromDownloadService() {
		super("ZeromDownloadService");
	}

	public static void start(Context context, ArrayList<ZeromVideo> videos) {
		Intent intent = new Intent(context, ZeromDownloadService.class);
		intent.putExtra("videos", videos);
		context.startService(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		List<ZeromVideo> videos = intent == null ? null : (List<ZeromVideo>) intent.getSerializableExtra("videos");
		if (videos == null) {
			return;
		}
		for (ZeromVideo video : videos) {
			if (DownloadManager.isPaused()) {
				return;
			}
			if (DownloadManager.download(video)) {
				ZeromVideoManager.getInstance().saveVideo(video);
				sendBroadcast(new Intent(BroadcastActions.ACTION_CACHE_CHANGED));
			}
		}
	}
}
