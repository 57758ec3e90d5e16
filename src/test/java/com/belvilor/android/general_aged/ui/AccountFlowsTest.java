package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.UserInfoContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DbMigration;
import unnamed.StandIn;
import unnamed.UserHelper;

/** Phone login, phone binding in account safety, and the web page bridge's account calls. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    @Before
    public void guest() {
        StandIn.use();
        DbMigration.migrate();
        Session.getInstance().login(UserHelper.createDefaultUserInfo());
    }

    private static UserInfo account(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.sid = "sid";
        user.source = UserInfo.USER_TYPE_WX;
        user.gender = "man";
        return user;
    }

    @Test
    public void phoneLoginMakesTheReturnedUserCurrent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginControllerActivity.startLogin(host, 0, "pme", "", "");
        LoginControllerActivity login = Robolectric.buildActivity(LoginControllerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.ll_login_phone).performClick();
        Intent phone = shadowOf(login).getNextStartedActivity();
        assertEquals(MobilePhoneBindActivity.class.getName(), phone.getComponent().getClassName());

        UserInfoContent content = new UserInfoContent();
        content.success = true;
        content.user = account("u42");
        shadowOf(login).receiveResult(phone, Activity.RESULT_OK, new Intent().putExtra("user_content", content));

        assertEquals("u42", Session.getInstance().getCurUserInfo().uid);
        assertTrue(Session.getInstance().isLogined());
        assertTrue(login.isFinishing());
    }

    @Test
    public void boundPhoneShowsInAccountSafety() {
        Session.getInstance().login(account("u7"));
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.rl_bind_phone).performClick();
        Intent bind = shadowOf(safe).getNextStartedActivity();
        assertEquals(MobilePhoneBindActivity.class.getName(), bind.getComponent().getClassName());

        UserInfoContent content = new UserInfoContent();
        content.bindMobile = "13800000000";
        shadowOf(safe).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("user_content", content));
        assertEquals("13800000000", ((TextView) safe.findViewById(R.id.tv_bind_phone)).getText().toString());
    }

    @Test
    public void pageBridgeOpensWalletAndPhoneBinding() {
        Message page = new Message();
        page.url = StandIn.use().baseUrl() + "task.html";
        CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class,
                new Intent().putExtra("extra_message", page)).setup().get();
        BaseWebviewActivity.CommonBridge bridge = web.new CommonBridge();
        ShadowActivity shadow = shadowOf(web);

        bridge.openWallet();
        assertEquals(UserWalletActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        bridge.bindPhone();
        ShadowActivity.IntentForResult bind = shadow.getNextStartedActivityForResult();
        assertEquals(MobilePhoneBindActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(150, bind.requestCode);
    }
}
