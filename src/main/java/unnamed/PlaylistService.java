package unnamed;

/**
 * Requests about one playlist whose reply the caller reads raw.
 */
public class PlaylistService {

    /** The first page of playlist qdid's videos; the callback gets the HTTP status and body. */
    public static void fetchPlaylist(final String type, final String qdid, final ResultCallback callback) {
        new ApiRequestTask() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("qdid", qdid);
                params.addParam("type", type);
                params.addParam("start", 0);
                params.addParam("size", RequestParams.DEFAULT_PAGE_SIZE);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().qudanVideosUrl);
            }

            @Override
            protected void onSuccess(String result) {
                callback.onResult(200, result);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                callback.onResult(errorCode, null);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                callback.onResult(errorCode, null);
            }
        }.start();
    }
}
