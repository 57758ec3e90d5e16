package unnamed;

import android.content.Context;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;

import java.io.File;

/**
 * Keeps (downloads) a video for the user: a KeepVideo row, and its file fetched by
 * KeepDownloadService, or taken over at once when the file is already stored (auto-cached).
 */
public class VideoDownloadHelper {

	static KeepVideo toKeepVideo(Video video) {
		KeepVideo keep = JsonUtil.fromJson(JsonUtil.toJson(video), KeepVideo.class);
		keep.setPlayUrls(video.getPlayUrls());
		keep.cid = video.cid;
		return keep;
	}

	/**
	 * Keeps a video. With cached set its stored file is taken over and the row is done at once;
	 * otherwise the download is queued. showToast tells the user; listener and from (the list the
	 * video came from) are for the caller's row, which stays.
	 */
	public static void keepVideo(Context context, VideoDeleteListener listener, Video video, String refer,
								 boolean cached, boolean showToast, int from) {
		KeepVideo keep = toKeepVideo(video);
		boolean stored = cached && CacheUtils.isCached(video.wid);
		keep.keepDownload = stored ? KeepDownloadService.STATE_DOWNLOADED : 0;
		DaoManager.getDao(KeepVideoDao.class).save(keep);
		EventTracker.getInstance().trackEvent("keep", new String[]{"refer:" + refer, "wid:" + video.wid});
		if (stored) {
			DownloadDispatcher.notifyResult(context, keep, true);
		} else {
			KeepDownloadService.start(context);
		}
		if (showToast) {
			CommonUtils.showToast(context, stored ? "已保存到下载" : "已加入下载", 0);
		}
	}

	public static void keepVideoBasic(Context context, VideoDeleteListener listener, Video video, String refer,
									  boolean cached) {
		keepVideo(context, listener, video, refer, cached, true, 0);
	}

	/** Removes a kept video: its row and its file (unless auto-offline still lists it). */
	public static void deleteKeepVideo(Video video) {
		DaoManager.getDao(KeepVideoDao.class).deleteByKey(video.wid);
		if (!new File(CacheUtils.getJsonPath(), video.wid + ".json").exists()) {
			CacheUtils.deleteDir(CacheUtils.getDownloadsPath() + video.wid);
		}
	}
}
