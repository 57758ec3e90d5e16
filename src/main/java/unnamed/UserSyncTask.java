package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.UserInfoContent;

/**
 * Refreshes the current user's name, picture and bound phone from the server at launch.
 */
public class UserSyncTask extends ApiRequest<UserInfoContent> {

    public void start() {
        start(UserInfoContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().guestInfoUrl);
    }

    @Override
    protected void onSuccess(UserInfoContent content) {
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (content == null || !content.success || content.user == null || user == null) {
            return;
        }
        if (StringUtils.isNotEmpty(content.user.nickName)) {
            user.nickName = content.user.nickName;
        }
        if (StringUtils.isNotEmpty(content.user.picAddress)) {
            user.picAddress = content.user.picAddress;
        }
        if (StringUtils.isNotEmpty(content.user.bindMobile)) {
            user.bindMobile = content.user.bindMobile;
        }
        if (user.id != null) {
            DbManager.getDao(UserInfoDao.class).update(user);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
