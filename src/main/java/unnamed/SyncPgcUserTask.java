package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.PgcUserContent;

/**
 * Refreshes the uploader (PGC) state of the signed-in user from the server.
 */
public class SyncPgcUserTask extends ApiRequest<PgcUserContent> {

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().userOrPgcInfoUrl);
    }

    @Override
    protected void onSuccess(PgcUserContent content) {
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (content == null || !content.success || content.user == null || user == null || user.isSidUser()
                || !user.uid.equals(content.user.uid)) {
            return;
        }
        user.pgc_act = content.user.pgc_act;
        user.pgc_modify = content.user.pgc_modify;
        user.pgc_cid = content.user.pgc_cid;
        user.pgc_status = content.user.pgc_status;
        DbManager.getDao(UserInfoDao.class).update(user);
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
