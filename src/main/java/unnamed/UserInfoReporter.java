package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.CommonContent;

/**
 * Tells the server the current user's profile, name and picture at each start.
 */
public class UserInfoReporter extends ApiRequest<CommonContent> {

    public void execute() {
        start(METHOD_POST, CommonContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().updateInfoUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (user != null) {
            params.put("profile", user.profile);
            params.put("nickName", user.nickName);
            params.put("picAddress", user.picAddress);
        }
        return params;
    }

    @Override
    protected void onSuccess(CommonContent result) {
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
