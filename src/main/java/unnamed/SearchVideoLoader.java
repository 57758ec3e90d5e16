/*
 * Pages search results for the inherited keyword and optional categoryId. The lower bound lives in
 * the inherited startPosition, which the first page also sends as its start, and the end check
 * uses content.total. Each LoadTask raises isLoading when created and clears it on success, auth
 * failure or error. Every non-null reply saves its topics. Replies with cards are marked to be
 * located only for the first page and are posted to the base class handler as message 1.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.player.view.SearchVideoView;

public class SearchVideoLoader extends BasePlayListLoader {
    private PlaylistVideosContent content;
    private int lastPos;

    public SearchVideoLoader(Context context, String s) {
        super(context, s);
    }

    @Override
    public void initHeaderView(Context context, String s) {
        headerView = new SearchVideoView(context, s);
    }

    @Override
    protected void loadVideos(Video video) {
        // The query comes from the inherited keyword and categoryId, not from the video passed in.
        new LoadTask(1).start(PlaylistVideosContent.class);
    }

    @Override
    public void loadPrevious() {
        // Paging back stops once startPosition reaches 0, and isLoading blocks overlapping
        // requests.
        if (startPosition > 0 && !isLoading) {
            new LoadTask(2).start(PlaylistVideosContent.class);
        }
    }

    @Override
    public void loadNext() {
        // Next pages stop when lastPos equals the result total or is -1, and before any content
        // has arrived.
        if (content != null && lastPos != content.total && lastPos != -1 && !isLoading) {
            new LoadTask(3).start(PlaylistVideosContent.class);
        }
    }

    // loadType: 1 = first page, 2 = previous page, 3 = next page
    class LoadTask extends ApiRequest {
        private int loadType;

        @Override
        protected void onSuccess(Object o) {
            handleResult((PlaylistVideosContent) o);
        }

        private LoadTask(int loadType) {
            this.loadType = loadType;
            SearchVideoLoader.this.isLoading = true;
        }

        @Override
        protected String generalUrl() {
            int i = 20;
            RequestParams params = new RequestParams();
            params.addParam("size", 20);
            if (loadType == 1) {
                // The first page starts at startPosition, so a search can open partway into the
                // results.
                params.addParam("start", SearchVideoLoader.this.startPosition);
            } else if (loadType == 2) {
                // Example: startPosition 50 asks for start 30, and startPosition 12 clamps to 0.
                params.addParam("start", Math.max(0, SearchVideoLoader.this.startPosition - 20));
            } else {
                // While lastPos is still 0, the next page starts at 20.
                params.addParam("start", SearchVideoLoader.this.lastPos != 0 ? SearchVideoLoader.this.lastPos : i);
            }
            params.addParam("q", SearchVideoLoader.this.keyword);
            // The category is sent only when one is set.
            if (StringUtils.isNotEmpty(SearchVideoLoader.this.categoryId)) {
                params.addParam("cid", SearchVideoLoader.this.categoryId);
            }
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().searchVideoV2Url);
        }

        @Override
        protected void onAuthFailure(int i) {
            SearchVideoLoader.this.isLoading = false;
        }

        @Override
        protected void onError(int i, ApiError error) {
            SearchVideoLoader.this.isLoading = false;
        }

        protected void handleResult(PlaylistVideosContent content) {
            int i = -1;
            SearchVideoLoader.this.content = content;
            SearchVideoLoader.this.isLoading = false;
            if (SearchVideoLoader.this.content != null) {
                // Topics are saved from any non-null reply, even one with no cards.
                TopicSaver.saveTopics(SearchVideoLoader.this.content.topics, false);
            }
            // A reply without cards still replaces content but changes no bounds and posts
            // nothing.
            if (SearchVideoLoader.this.content != null && !CommonUtils.isEmpty(SearchVideoLoader.this.content.cards)) {
                SearchVideoLoader.this.content.loadType = loadType;
                if (loadType == 2) {
                    SearchVideoLoader.this.content.needLocate = false;
                    // The minimum keeps the lowest start. Example: startPosition 40 with a reply
                    // start_pos of 20 gives 20.
                    SearchVideoLoader.this.startPosition = Math.min(SearchVideoLoader.this.startPosition, SearchVideoLoader.this.content.start_pos);
                } else if (loadType == 3) {
                    SearchVideoLoader.this.content.needLocate = false;
                    // A reply last_pos of -1 sets lastPos to -1 and stops loadNext. Otherwise the
                    // furthest end is kept: 40 and 60 give 60.
                    SearchVideoLoader.this.lastPos = SearchVideoLoader.this.content.last_pos != -1 ? Math.max(SearchVideoLoader.this.lastPos, SearchVideoLoader.this.content.last_pos) : i;
                } else {
                    // A first page sets only lastPos; startPosition keeps the value this request
                    // already sent.
                    SearchVideoLoader.this.content.needLocate = true;
                    SearchVideoLoader.this.lastPos = SearchVideoLoader.this.content.last_pos;
                }
                SearchVideoLoader.this.handler.sendMessage(SearchVideoLoader.this.handler.obtainMessage(1, SearchVideoLoader.this.content));
            }
        }
    }
}
