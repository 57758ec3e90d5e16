package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.CommonContent;

/**
 * Moves what this install collected as a guest (sid) into the signed-in account (uid), once per
 * account: a success marks the account "flag_sync_data_status".
 */
public class UserSyncHelper {

    private static final UserSyncHelper INSTANCE = new UserSyncHelper();

    public interface OnSyncListener {
        void onSyncFinished(boolean success);
    }

    public static UserSyncHelper getInstance() {
        return INSTANCE;
    }

    public void sync(final OnSyncListener listener) {
        final UserInfo user = Session.getInstance().getCurUserInfo();
        if (user == null || user.isSidUser()) {
            if (listener != null) {
                listener.onSyncFinished(false);
            }
            return;
        }
        new ApiRequest<CommonContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().syncUserDataUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                return CommonParams.buildCommonParams();
            }

            @Override
            protected void onSuccess(CommonContent result) {
                boolean success = result != null && result.success;
                if (success) {
                    PrefUtil.putBoolean(PrefUtil.userKey(user, "flag_sync_data_status"), true);
                }
                finished(success);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                finished(false);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                finished(false);
            }

            private void finished(boolean success) {
                if (listener != null) {
                    listener.onSyncFinished(success);
                }
            }
        }.start(ApiRequest.METHOD_POST, CommonContent.class);
    }
}
