/*
 * Pages a card list from the server around a starting video. loadVideos fetches the first page for
 * the video's wid, and loadPrevious and loadNext fetch neighbouring pages. Each LoadTask raises
 * the shared isLoading flag when created and clears it on success, auth failure or error, which
 * keeps requests from overlapping. Replies with cards widen the startPos/lastPos window and are
 * posted to the base class handler as message 1.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.player.view.BoutiqueHeaderView;

public class JuVideoLoader extends BasePlayListLoader {
    private Video video;
    private PlaylistVideosContent content;
    /**
     * Window bounds: startPos is the lowest start seen, and lastPos is the furthest end seen, or
     * -1 once a reply reports no further end.
     */
    private int startPos;
    private int lastPos;

    JuVideoLoader(Context context, String s) {
        super(context, s);
    }

    @Override
    public void initHeaderView(Context context, String s) {
        headerView = new BoutiqueHeaderView(context, s);
    }

    @Override
    public void loadVideos(Video video) {
        this.video = video;
        // Passing the video's wid tags the first reply with needLocate set, so the view can find
        // that video in the list.
        new LoadTask(1, this.video.wid).start(PlaylistVideosContent.class);
    }

    @Override
    public void loadPrevious() {
        // There is nothing before position 0, so previous pages stop once startPos reaches 0.
        // isLoading blocks a second request while one runs.
        if (startPos > 0 && !isLoading) {
            new LoadTask(2, "").start(PlaylistVideosContent.class);
        }
    }

    @Override
    public void loadNext() {
        // Next pages stop when lastPos equals the list total or has been set to -1, and also
        // before any content has arrived.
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
            // The flag is raised in the constructor, so it is already set before start() sends the
            // request.
            JuVideoLoader.this.isLoading = true;
        }

        @Override
        protected String generalUrl() {
            // Pages hold 20 items, and a first page sends start as an empty string.
            int i = 20;
            RequestParams params = new RequestParams();
            params.addParam("size", 20);
            if (loadType == 1) {
                params.addParam("start", "");
            } else if (loadType == 2) {
                // Example: startPos 30 asks for start 10, and startPos 15 clamps to 0.
                params.addParam("start", Math.max(0, JuVideoLoader.this.startPos - 20));
            } else {
                // While lastPos is still 0, the next page begins at 20, one page in.
                params.addParam("start", JuVideoLoader.this.lastPos != 0 ? JuVideoLoader.this.lastPos : i);
            }
            // Previous and next tasks carry an empty wid, so only the first request sends it.
            if (StringUtils.isNotEmpty(wid)) {
                params.addParam("wid", wid);
            }
            params.addParam("juid", JuVideoLoader.this.video.juid);
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().jujiCardsUrl);
        }

        @Override
        protected void onAuthFailure(int i) {
            JuVideoLoader.this.isLoading = false;
        }

        @Override
        protected void onError(int i, ApiError error) {
            JuVideoLoader.this.isLoading = false;
        }

        protected void handleResult(PlaylistVideosContent content) {
            int i = -1;
            JuVideoLoader.this.content = content;
            JuVideoLoader.this.isLoading = false;
            // A null reply or one without cards still replaces content but leaves the window
            // unchanged and posts nothing.
            if (JuVideoLoader.this.content != null && !CommonUtils.isEmpty(JuVideoLoader.this.content.cards)) {
                JuVideoLoader.this.content.loadType = loadType;
                JuVideoLoader.this.content.needLocate = StringUtils.isNotEmpty(wid);
                if (loadType == 2) {
                    // The minimum keeps the window from shrinking. Example: startPos 20 with a
                    // reply start_pos of 0 gives 0, and a reply of 40 keeps 20.
                    JuVideoLoader.this.startPos = Math.min(JuVideoLoader.this.startPos, JuVideoLoader.this.content.start_pos);
                } else if (loadType == 3) {
                    // A reply last_pos of -1 sets lastPos to -1, which stops loadNext. Otherwise
                    // the maximum keeps the furthest end: lastPos 40 with a reply of 60 gives 60.
                    JuVideoLoader.this.lastPos = JuVideoLoader.this.content.last_pos != -1 ? Math.max(JuVideoLoader.this.lastPos, JuVideoLoader.this.content.last_pos) : i;
                } else {
                    // A first page resets both bounds to the reply's values.
                    JuVideoLoader.this.startPos = JuVideoLoader.this.content.start_pos;
                    JuVideoLoader.this.lastPos = JuVideoLoader.this.content.last_pos;
                }
                JuVideoLoader.this.handler.sendMessage(JuVideoLoader.this.handler.obtainMessage(1, JuVideoLoader.this.content));
            }
        }
    }
}
