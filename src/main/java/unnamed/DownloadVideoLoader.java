package unnamed;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos: kept videos whose file is stored, the latest kept first.
 */
public class DownloadVideoLoader {

	public static List<KeepVideo> getDownloadedVideos() {
		List<KeepVideo> videos = new ArrayList<KeepVideo>();
		for (KeepVideo video : DaoManager.getDao(KeepVideoDao.class).getAll()) {
			if (video.keepDownload == KeepDownloadService.STATE_DOWNLOADED && CacheUtils.isCached(video.wid)) {
				videos.add(0, video);
			}
		}
		return videos;
	}

	public void load(LoadDataCallback<Object> callback) {
		callback.onLoadSuccess(new ArrayList<Object>(getDownloadedVideos()), false);
	}
}
