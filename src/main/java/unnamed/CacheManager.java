package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.download.services.ZeromLoadQueueService;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.general_aged.content.CardContent;

import java.util.ArrayList;

/**
 * The automatic caching of recommended videos for offline viewing, and the pause / resume of all
 * downloads. A pull fetches the kept videos still to download and, with auto-offline on
 * (ZeromLoadQueueService.KEY_AUTO_CACHE) and on WiFi, the feed's videos not yet cached.
 */
public class CacheManager {

    /** Feed videos one pull caches at most. */
    private static final int PULL_SIZE = 5;

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Pulls the next videos to cache now. */
    public void triggerPull() {
        if (DownloadManager.isPaused()) {
            return;
        }
        Context context = Application.getContext();
        KeepDownloadService.start(context);
        if (PrefUtil.getBoolean(ZeromLoadQueueService.KEY_AUTO_CACHE, false) && NetworkUtil.isWifi()) {
            pullFeed(context);
        }
    }

    private void pullFeed(final Context context) {
        new ApiRequest<CardContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().homeVideoUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                return CommonParams.buildCommonParams();
            }

            @Override
            protected void onSuccess(CardContent content) {
                if (content == null || CommonUtils.isEmpty(content.cards)) {
                    return;
                }
                ArrayList<ZeromVideo> videos = new ArrayList<ZeromVideo>();
                for (CardContent.Card card : content.cards) {
                    if (videos.size() < PULL_SIZE && card.video != null && !CacheUtils.isCached(card.video.wid)) {
                        videos.add(ZeromVideoManager.toZeromVideo(card.video));
                    }
                }
                if (!videos.isEmpty()) {
                    ZeromDownloadService.start(context, videos);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }
        }.start(ApiRequest.METHOD_POST, CardContent.class);
    }

    /** Starts the wait before the next pull again (the network changed). */
    public void restartCountdown() {
    }

    /** Auto-offline was switched on. */
    public void startCache() {
        triggerPull();
    }

    /** Stops the running fetch; nothing new starts until resume. */
    public void pause() {
        DownloadManager.setPaused(true);
    }

    /** Lets downloads run again; pull says whether to look for work at once. */
    public void resume(boolean pull) {
        DownloadManager.setPaused(false);
        if (pull) {
            triggerPull();
        }
    }

    public void pauseAll() {
        pause();
    }

    public void resumeAll() {
        resume(true);
    }
}
