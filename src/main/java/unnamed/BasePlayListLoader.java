package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.player.view.PlayListHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list a video was opened from (playlist, episodes, kept videos, search results), shown in
 * its header view under the player: subclasses load pages and post them as message 1 with a
 * PlaylistVideosContent (loadType 1 or 0 = first page, 2 = previous, 3 = next); this class keeps
 * the loaded window and answers which video comes next.
 */
public abstract class BasePlayListLoader {

    protected PlayListHeaderView headerView;
    protected boolean isLoading;
    /** Search paging: where the first page starts, the category filter and the query. */
    protected int startPosition;
    protected String keyword;
    protected String categoryId;

    private final String sourceFlag;
    private final List<Video> videos = new ArrayList<>();
    private PlayList playList;
    private Video currentVideo;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof PlaylistVideosContent) {
                onPageLoaded((PlaylistVideosContent) msg.obj);
            }
        }
    };

    public BasePlayListLoader(Context context, String sourceFlag) {
        this.sourceFlag = sourceFlag;
        initHeaderView(context, sourceFlag);
    }

    public abstract void initHeaderView(Context context, String sourceFlag);

    protected abstract void loadVideos(Video video);

    public abstract void loadPrevious();

    public abstract void loadNext();

    public PlayListHeaderView getPlayListView() {
        return headerView;
    }

    public void loadPlayList(Video video) {
        currentVideo = video;
        loadVideos(video);
    }

    public void loadSearchPlayList(Video video, int startPos, String cid, String query) {
        startPosition = startPos;
        categoryId = cid;
        keyword = query;
        loadPlayList(video);
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setCurrentVideo(Video video) {
        currentVideo = video;
        headerView.setCurrentVideo(video);
    }

    /** Whether video is outside the list loaded for this source (so the list must reload). */
    public boolean isSourceChanged(Video video, String flag) {
        return !TextUtils.equals(flag, sourceFlag) || video == null || !videos.contains(video);
    }

    /**
     * The video after current in the list, or null (also when current is not in it); reaching
     * the last loaded video asks for the next page.
     */
    public Video resolveVideo(Video current) {
        int index = current == null ? -1 : videos.indexOf(current);
        if (index < 0) {
            return null;
        }
        if (index + 2 >= videos.size()) {
            loadNext();
        }
        return index + 1 < videos.size() ? videos.get(index + 1) : null;
    }

    private void onPageLoaded(PlaylistVideosContent content) {
        if (content.loadType != 2 && content.loadType != 3) {
            videos.clear();
        }
        List<Video> page = new ArrayList<>();
        if (content.cards != null) {
            for (CardContent.Card card : content.cards) {
                if (card != null && card.video != null && !videos.contains(card.video)) {
                    page.add(card.video);
                }
            }
        }
        videos.addAll(content.loadType == 2 ? 0 : videos.size(), page);
        if (content.playlist != null) {
            playList = content.playlist;
        }
        headerView.setVideos(videos, currentVideo, content.needLocate);
        headerView.updatePlayList(playList);
    }
}
