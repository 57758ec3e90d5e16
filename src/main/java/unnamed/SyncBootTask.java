package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.BootStrapContent;

/**
 * Fetches the bootstrap actions of the current user at launch. Playlists and albums taken
 * offline are kept per user ("flag_bootstrap_general_offline_pl" / "_album", one Action as JSON)
 * until the main screen has told the user (BootstrapManager).
 */
public class SyncBootTask extends ApiRequest<BootStrapContent> {

    public void start() {
        start(BootStrapContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().bootstrapUrl);
    }

    @Override
    protected void onSuccess(BootStrapContent content) {
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (content == null || content.actions == null || user == null) {
            return;
        }
        for (BootStrapContent.Action action : content.actions) {
            if (action.type == BootStrapContent.FLAG_PL_TO_OFFLINE) {
                PrefUtil.putString(user, "flag_bootstrap_general_offline_pl", JsonUtil.toJson(action));
            } else if (action.type == BootStrapContent.FLAG_ALBUM_TO_OFFLINE) {
                PrefUtil.putString(user, "flag_bootstrap_general_offline_album", JsonUtil.toJson(action));
            }
        }
        new BootstrapManager().refreshBootstrap(WaquApplication.getInstance().getMainTabCallback());
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
