package com.belvilor.android.framework.download.services;

/**
 * The auto-offline queue: with KEY_AUTO_CACHE on, each pull (unnamed.CacheManager) takes the next
 * feed videos and hands them to ZeromDownloadService.
 */
public class ZeromLoadQueueService {

	/** Pref (PrefUtil): auto-offline is switched on. */
	public static final String KEY_AUTO_CACHE = "key_auto_cache";
}
