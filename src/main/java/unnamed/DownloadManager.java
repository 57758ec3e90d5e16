package unnamed;

import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a video's file from its first play URL into the storage root (see CacheUtils): the bytes
 * go to real_downloading/<wid> and the finished file is moved to real_downloads/<wid>/<wid>.0.
 * A pause (set through CacheManager) stops a running fetch; its partial file is dropped.
 */
public class DownloadManager {

	private static volatile boolean paused;

	public static boolean isPaused() {
		return paused;
	}

	static void setPaused(boolean pause) {
		paused = pause;
	}

	/** The storage root changed: make its download folders. */
	public static void refresh() {
		CacheUtils.refreshDirs();
	}

	/** The first play URL of a video, or null. */
	public static String getUrl(Video video) {
		PlayUrl[] urls = JsonUtil.fromJson(video.getPlayUrls(), PlayUrl[].class);
		return CommonUtils.isEmpty(urls) || StringUtils.isEmpty(urls[0].url) ? null : urls[0].url;
	}

	/** Runs on a worker thread. True once the file is stored (or was already). */
	public static boolean download(Video video) {
		if (video == null || StringUtils.isEmpty(video.wid)) {
			return false;
		}
		if (CacheUtils.isCached(video.wid)) {
			return true;
		}
		String url = getUrl(video);
		if (url == null) {
			return false;
		}
		refresh();
		File part = new File(CacheUtils.getDownloadingPath(), video.wid);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (paused) {
						return false;
					}
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			File target = CacheUtils.getCachedFile(video.wid);
			target.getParentFile().mkdirs();
			return part.renameTo(target);
		} catch (Exception e) {
			Logger.printException(e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			part.delete();
		}
	}
}
