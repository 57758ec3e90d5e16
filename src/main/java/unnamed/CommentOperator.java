package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.live.content.ResultInfoContent;

/**
 * Actions on content from the player and the comment list: reporting it.
 */
public class CommentOperator {

    /** Reports content of type ("v" = video) id for reason, with the playlist it was seen in. */
    public void reportContent(final String type, final String id, final String reason, final String playlist) {
        new TypedApiRequest<ResultInfoContent>() {
            @Override
            protected String generalUrl() {
                return "v".equals(type) ? ApiUrls.getInstance().videoReportUrl : ApiUrls.getInstance().commentReportUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("type", type);
                params.put("id", id);
                params.put("reason", reason);
                params.put("qdid", playlist == null ? "" : playlist);
                return params;
            }

            @Override
            protected void onSuccess(ResultInfoContent result) {
                CommonUtils.showToast(result != null && result.success ? "举报成功" : "举报失败，请稍后再试");
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                CommonUtils.showToast("举报失败，请稍后再试");
            }
        }.start(ApiRequest.METHOD_POST, ResultInfoContent.class);
    }
}
