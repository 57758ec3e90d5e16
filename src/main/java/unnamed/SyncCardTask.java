package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.CardContent;

/**
 * Asks the home feed at launch for the video the user watched last (CardContent.lastWatchVideo)
 * and keeps it for the next launch's reminder (HistoryHelper).
 */
public class SyncCardTask extends ApiRequest<CardContent> {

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
        if (content != null) {
            HistoryHelper.saveLastWatch(content.lastWatchVideo);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
