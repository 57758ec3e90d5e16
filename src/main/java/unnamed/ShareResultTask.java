package unnamed;

import android.support.v4.util.ArrayMap;

/**
 * Tells the server a share went through (the share task earns beans): the kind of share
 * ("flag_share_type") and what was shared ("flag_share_source_type").
 */
public class ShareResultTask extends ApiRequestTask {

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().shareUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put("type", String.valueOf(Prefs.getInt("flag_share_type", -1)));
        params.put("source", String.valueOf(Prefs.getInt("flag_share_source_type", -1)));
        return params;
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
