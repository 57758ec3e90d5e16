package com.belvilor.android.framework.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.DaoManager;
import unnamed.DbMigration;

@RunWith(RobolectricTestRunner.class)
@Config(application = SessionTest.MainTabApp.class)
public class SessionTest {

    /** Stands for WaquApplication with its main tab up. */
    public static class MainTabApp extends Application {
        final List<Message> received = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };

        public Handler getMainTabCallback() {
            return handler;
        }
    }

    @Before
    public void openDatabase() {
        DbMigration.migrate();
    }

    /** The session and its database outlive the test: leave no signed-in user behind. */
    @After
    public void forgetUser() {
        DaoManager.getDao(UserInfoDao.class).deleteAll();
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
    }

    @Test
    public void loginSwitchesTheStoredUserAndTellsTheMainTab() throws Exception {
        MainTabApp app = (MainTabApp) Application.getInstance();
        UserInfo local = new UserInfo();
        local.sid = "sid";
        local.source = UserInfo.USER_TYPE_SID;
        Session.getInstance().login(local);
        assertSame(local, Session.getInstance().getUserInfo());
        assertFalse(Session.getInstance().isLogined());
        shadowOf(Looper.getMainLooper()).idle();
        app.received.clear();

        UserInfo account = new UserInfo();
        account.uid = "u1";
        account.source = UserInfo.USER_TYPE_WX;
        Session.getInstance().login(account);
        assertTrue(Session.getInstance().isLogined());
        List<UserInfo> rows = DaoManager.getDao(UserInfoDao.class).loadAll();
        assertEquals(1, rows.size());
        assertEquals("u1", rows.get(0).uid);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.received.size());
        Message msg = app.received.get(0);
        assertEquals(100, msg.what);
        assertSame(local, msg.getData().getSerializable("old_user"));
        assertSame(account, msg.getData().getSerializable("new_user"));
    }
}
