/*
 * Pages the videos of a playlist from the server, keyed by the current video's playlist id.
 * loadVideos fetches the first page around the video's wid, and loadPrevious and loadNext fetch
 * neighbouring pages. Each LoadTask raises the shared isLoading flag when created and clears it on
 * success, auth failure or error. Every non-null reply saves its topics, and replies with cards
 * widen the startPos/lastPos window and are posted to the base class handler as message 1.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.player.view.PlayListHeaderView;

public class PlayListVideoLoader extends BasePlayListLoader {
    private Video video;
    private PlaylistVideosContent content;
    /**
     * startPos is the lowest start seen; lastPos is the furthest end seen, or -1 once the server
     * reports no further end.
     */
    private int startPos;
    private int lastPos;

    public PlayListVideoLoader(Context context, String s) {
        super(context, s);
    }

    @Override
    public void initHeaderView(Context context, String s) {
        headerView = new PlayListHeaderView(context, s);
    }

    @Override
    public void loadVideos(Video video) {
        // video is read again each time a URL is built, so it must stay set for previous and next
        // pages.
        this.video = video;
        new LoadTask(1, this.video.wid).start(PlaylistVideosContent.class);
    }

    @Override
    public void loadPrevious() {
        // Paging back stops at position 0, and isLoading blocks overlapping requests.
        if (startPos > 0 && !isLoading) {
            new LoadTask(2, "").start(PlaylistVideosContent.class);
        }
    }

    @Override
    public void loadNext() {
        // Next pages need earlier content with a playlist, and they stop when lastPos equals the
        // playlist total or is -1.
        if (content != null && content.playlist != null && lastPos != content.playlist.total && lastPos != -1 && !isLoading) {
            new LoadTask(3, "").start(PlaylistVideosContent.class);
        }
    }

    // loadType: 1 = first page, 2 = previous page, 3 = next page
    class LoadTask extends ApiRequest {
        private int loadType;
        private String wid;

        @Override
        protected void onSuccess(Object o) {
            handleResult((PlaylistVideosContent) o);
        }

        private LoadTask(int loadType, String wid) {
            this.loadType = loadType;
            this.wid = wid;
            // Set here so the flag is already raised before start() sends the request.
            PlayListVideoLoader.this.isLoading = true;
        }

        @Override
        protected String generalUrl() {
            int i = 20;
            RequestParams params = new RequestParams();
            params.addParam("qdid", PlayListVideoLoader.this.video.playlist);
            params.addParam("size", 20);
            if (loadType == 1) {
                // A first page sends an empty start, and the wid added below tags where to begin.
                params.addParam("start", "");
            } else if (loadType == 2) {
                // Example: startPos 45 asks for start 25, and startPos 10 clamps to 0.
                params.addParam("start", Math.max(0, PlayListVideoLoader.this.startPos - 20));
            } else {
                // While lastPos is still 0, the next page starts at 20, one page of 20 in.
                params.addParam("start", PlayListVideoLoader.this.lastPos != 0 ? PlayListVideoLoader.this.lastPos : i);
            }
            // wid is sent on every request, as an empty string for previous and next pages.
            params.addParam("wid", wid);
            params.addParam("fTitle", "true");
            params.addParam("posByHistory", "false");
            params.addParam("isMakeQudan", "false");
            params.addParam("ignoreMakeQudan", "true");
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().qudanVideoCardsUrl);
        }

        @Override
        protected void onAuthFailure(int i) {
            PlayListVideoLoader.this.isLoading = false;
        }

        @Override
        protected void onError(int i, ApiError error) {
            PlayListVideoLoader.this.isLoading = false;
        }

        protected void handleResult(PlaylistVideosContent content) {
            int i = -1;
            PlayListVideoLoader.this.content = content;
            PlayListVideoLoader.this.isLoading = false;
            if (PlayListVideoLoader.this.content != null) {
                // Topics are saved from any non-null reply, even one with no cards that posts
                // nothing.
                TopicSaver.saveTopics(PlayListVideoLoader.this.content.topics, false);
            }
            // A reply without cards still replaces content but leaves the window and view
            // untouched.
            if (PlayListVideoLoader.this.content != null && !CommonUtils.isEmpty(PlayListVideoLoader.this.content.cards)) {
                PlayListVideoLoader.this.content.loadType = loadType;
                // Only the first request carries a wid, so only its reply asks the view to locate
                // the video.
                PlayListVideoLoader.this.content.needLocate = StringUtils.isNotEmpty(wid);
                if (loadType == 2) {
                    // The minimum keeps the window from shrinking. Example: startPos 40 with a
                    // reply start_pos of 20 gives 20.
                    PlayListVideoLoader.this.startPos = Math.min(PlayListVideoLoader.this.startPos, PlayListVideoLoader.this.content.start_pos);
                } else if (loadType == 3) {
                    // A reply last_pos of -1 sets lastPos to -1 and ends loadNext. Otherwise the
                    // maximum keeps the furthest end: 40 and 60 give 60.
                    PlayListVideoLoader.this.lastPos = PlayListVideoLoader.this.content.last_pos != -1 ? Math.max(PlayListVideoLoader.this.lastPos, PlayListVideoLoader.this.content.last_pos) : i;
                } else {
                    // A first page resets both bounds from the reply.
                    PlayListVideoLoader.this.startPos = PlayListVideoLoader.this.content.start_pos;
                    PlayListVideoLoader.this.lastPos = PlayListVideoLoader.this.content.last_pos;
                }
                PlayListVideoLoader.this.handler.sendMessage(PlayListVideoLoader.this.handler.obtainMessage(1, PlayListVideoLoader.this.content));
            }
        }
    }
}
