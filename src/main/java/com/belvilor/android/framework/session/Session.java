package com.belvilor.android.framework.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;

import java.io.File;
import java.util.List;

import unnamed.DaoManager;
import unnamed.PrefUtil;
import unnamed.SessionException;
import unnamed.StringUtils;

/**
 * The current user (the row of the UserInfo table), the storage root and the database names.
 */
public class Session {

    private static final String KEY_ROOT_PATH = "root_file_path";

    /** MainTabActivity.MSG_USER_CHANGED */
    private static final int MSG_USER_CHANGED = 100;

    private static Session instance;

    private UserInfo curUserInfo;

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * The current user, or null before the first login.
     */
    public synchronized UserInfo getCurUserInfo() {
        if (curUserInfo == null) {
            List<UserInfo> users = DaoManager.getDao(UserInfoDao.class).queryBuilder().limit(1).list();
            curUserInfo = users.isEmpty() ? null : users.get(0);
        }
        return curUserInfo;
    }

    public UserInfo getUserInfo() throws SessionException {
        UserInfo userInfo = getCurUserInfo();
        if (userInfo == null) {
            throw new SessionException("no user");
        }
        return userInfo;
    }

    /**
     * True for a signed-in account; the local (sid) user is not logged in.
     */
    public boolean isLogined() {
        UserInfo userInfo = getCurUserInfo();
        return userInfo != null && !userInfo.isSidUser();
    }

    /**
     * Makes the user the current one and stores it in place of the previous one. When there was a
     * previous user and the main tab is up, the main tab is told (MSG_USER_CHANGED, "old_user",
     * "new_user").
     */
    public void login(UserInfo userInfo) {
        UserInfo oldUser;
        synchronized (this) {
            oldUser = getCurUserInfo();
            final UserInfoDao dao = DaoManager.getDao(UserInfoDao.class);
            dao.getSession().runInTx(() -> {
                dao.deleteAll();
                dao.insertOrReplace(userInfo);
            });
            curUserInfo = userInfo;
        }
        Handler handler = Application.getInstance() == null ? null : Application.getInstance().getMainTabCallback();
        if (oldUser != null && handler != null) {
            Bundle b = new Bundle();
            b.putSerializable("old_user", oldUser);
            b.putSerializable("new_user", userInfo);
            Message msg = handler.obtainMessage(MSG_USER_CHANGED);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /**
     * The storage root, without a trailing separator. Until one is saved it is the app cache
     * folder, which RootPathManager treats as temporary.
     */
    public String getRootPath() {
        String rootPath = PrefUtil.getString(KEY_ROOT_PATH, "");
        return StringUtils.isEmpty(rootPath) ? Application.getContext().getCacheDir().getAbsolutePath() : rootPath;
    }

    public void saveRootPath(String rootPath) {
        PrefUtil.putString(KEY_ROOT_PATH, rootPath);
    }

    /**
     * The folder of the user's profile under the root, ending with a separator.
     */
    public String getUserPath(UserInfo userInfo) {
        return getRootPath() + File.separator + userInfo.profile + File.separator;
    }

    /**
     * The database of a profile before 3.0: one for "general_child", one for every other profile.
     */
    public String getDbName(String profile) {
        return "general_child".equals(profile) ? "general_child.db" : "general_video.db";
    }

    /**
     * The database of 3.0 and later, shared by all profiles.
     */
    public String getNewDbName() {
        return "general_aged.db";
    }
}
