package unnamed;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The auto-cached (offline) videos: each one's data is kept as downloaded_json/<wid>.json beside
 * its file in real_downloads/ (see CacheUtils).
 */
public class ZeromVideoManager {

	private static final ZeromVideoManager INSTANCE = new ZeromVideoManager();

	public static ZeromVideoManager getInstance() {
		return INSTANCE;
	}

	public static ZeromVideo toZeromVideo(Video video) {
		ZeromVideo zerom = JsonUtil.fromJson(JsonUtil.toJson(video), ZeromVideo.class);
		zerom.setPlayUrls(video.getPlayUrls());
		zerom.cid = video.cid;
		return zerom;
	}

	private static File jsonFile(String wid) {
		return new File(CacheUtils.getJsonPath(), wid + ".json");
	}

	/** Records a video whose file is stored. */
	public synchronized void saveVideo(ZeromVideo video) {
		try {
			FileUtils.writeStringToFile(jsonFile(video.wid), JsonUtil.toJson(video), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.printException(e);
		}
	}

	/** The cached videos whose file is still there, newest first. */
	public synchronized List<ZeromVideo> getVideos() {
		List<ZeromVideo> videos = new ArrayList<ZeromVideo>();
		File[] files = new File(CacheUtils.getJsonPath()).listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null) {
			return videos;
		}
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		for (File f : files) {
			try {
				ZeromVideo video = JsonUtil.fromJson(FileUtils.readFileToString(f, StandardCharsets.UTF_8), ZeromVideo.class);
				if (video != null && CacheUtils.isCached(video.wid)) {
					videos.add(video);
				}
			} catch (IOException e) {
				Logger.printException(e);
			}
		}
		return videos;
	}

	/** Drops the record, and the file unless the user kept (downloaded) the same video. */
	public synchronized void deleteVideo(ZeromVideo video) {
		FileUtils.deleteQuietly(jsonFile(video.wid));
		if (DaoManager.getDao(KeepVideoDao.class).findFirstBy(KeepVideo.class, "wid", video.wid) == null) {
			CacheUtils.deleteDir(CacheUtils.getDownloadsPath() + video.wid);
		}
	}
}
