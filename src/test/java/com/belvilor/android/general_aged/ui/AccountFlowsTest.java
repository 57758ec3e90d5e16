package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.wxapi.WXEntryActivity;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.DbMigration;
import unnamed.StandIn;
import unnamed.UserHelper;

/** Phone login, phone, WeChat and Alipay binding in account safety, logout, and the web page bridge's account calls. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    @Before
    public void guest() {
        StandIn.use();
        DbMigration.migrate();
        Session.getInstance().login(UserHelper.createDefaultUserInfo());
    }

    /** Runs the phone screen against the server: asks a code for phone, then sends code (or the server's). */
    private static MobilePhoneBindActivity bindPhone(Intent start, String phone, String code) {
        MobilePhoneBindActivity bind = Robolectric.buildActivity(MobilePhoneBindActivity.class, start).setup().get();
        ((EditText) bind.findViewById(R.id.tv_phone_number)).setText(phone);
        bind.findViewById(R.id.tv_get_num).performClick();
        StandIn.idleUntil(() -> "验证码发送中".equals(ShadowToast.getTextOfLatestToast()));
        String issued = JsonParser.parseString(StandIn.fetch("standin/smsCode.json?phoneNumber=" + phone))
                .getAsJsonObject().get("code").getAsString();
        ((EditText) bind.findViewById(R.id.tv_auth_code)).setText(code == null ? issued : code);
        bind.findViewById(R.id.tv_submit).performClick();
        StandIn.idleUntil(() -> bind.isFinishing() || "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the resend countdown's timer outlives the screen; left running it would touch later tests
        ReflectionHelpers.<Timer>getField(bind, "timer").cancel();
        return bind;
    }

    @Test
    public void phoneLoginWithTheServersCodeMakesThatUserCurrent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginControllerActivity.startLogin(host, 0, "pme", "", "");
        LoginControllerActivity login = Robolectric.buildActivity(LoginControllerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.ll_login_phone).performClick();
        Intent phone = shadowOf(login).getNextStartedActivity();
        assertEquals(MobilePhoneBindActivity.class.getName(), phone.getComponent().getClassName());

        MobilePhoneBindActivity bind = bindPhone(phone, "13800000001", null);
        shadowOf(login).receiveResult(phone, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        assertEquals("u1001", Session.getInstance().getCurUserInfo().uid);
        assertTrue(Session.getInstance().isLogined());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndTheGuestStays() {
        MobilePhoneBindActivity bind = bindPhone(new Intent(), "13900000042", "000000x");
        assertFalse(bind.isFinishing());
        assertFalse(Session.getInstance().isLogined());
    }

    @Test
    public void logoutFromSettingsReturnsToTheGuestAndLeavingLoginUnloggedGoesHome() {
        StandIn.signIn("u1002");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_user_center_bar).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ArrayList<View> logout = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(logout, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        logout.get(0).performClick();
        StandIn.idleUntil(() -> !Session.getInstance().isLogined());
        assertEquals("u1002", StandIn.last("v4/user/logout.json").get("uid"));
        assertTrue(settings.isFinishing());

        // the guest opens a login-gated screen and leaves the login screen without login: home tab
        AccountSafeActivity.start2(main, "pme");
        LoginControllerActivity login = Robolectric.buildActivity(LoginControllerActivity.class,
                shadowOf((Activity) main).getNextStartedActivity()).setup().get();
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_recom_bar)).isChecked());
    }

    @Test
    public void boundPhoneShowsInAccountSafety() {
        StandIn.signIn("u1002");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.rl_bind_phone).performClick();
        Intent bind = shadowOf(safe).getNextStartedActivity();
        assertEquals(MobilePhoneBindActivity.class.getName(), bind.getComponent().getClassName());

        shadowOf(safe).receiveResult(bind, Activity.RESULT_OK, shadowOf(bindPhone(bind, "13900000002", null)).getResultIntent());
        assertEquals("13900000002", ((TextView) safe.findViewById(R.id.tv_bind_phone)).getText().toString());
        assertTrue(StandIn.fetch("gold/user/getSecurity.json?uid=u1002").contains("\"phone\":\"13900000002\""));

        // WeChat: the stand-in WeChat answers through the app's entry screen; the server binds that account
        safe.findViewById(R.id.rl_bind_wechat).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(safe).getNextStartedActivity()).create();
        StandIn.idleUntil(() -> "微信用户".equals(((TextView) safe.findViewById(R.id.tv_bind_wechat)).getText().toString()));
        assertEquals(WXAPIFactory.STANDIN_USER, StandIn.last("gold/user/bindWechatAccount.json").get("thirdPartyId"));
        assertTrue(StandIn.fetch("gold/user/getSecurity.json?uid=u1002").contains("\"wechat\":\"微信用户\""));
    }

    @Test
    public void aWeChatAnswerForAnotherRequestBindsNothing() {
        StandIn.signIn("u1003"); // seed: WeChat not bound
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        long binds = StandIn.count("gold/user/bindWechatAccount.json");
        safe.findViewById(R.id.rl_bind_wechat).performClick();
        Intent answer = shadowOf(safe).getNextStartedActivity();
        answer.putExtra("_wxapi_sendauth_resp_state", "waqu_auth");
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        StandIn.idleUntil(() -> safe.getString(R.string.auth_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(binds, StandIn.count("gold/user/bindWechatAccount.json"));
    }

    @Test
    public void boundAlipayNamesItsAccountInAccountSafety() {
        StandIn.signIn("u1002"); // seed: Alipay not bound
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.rl_bind_alipay).performClick();
        // the stand-in Alipay app signs its account in for the server's auth request
        StandIn.idleUntil(() -> AuthTask.STANDIN_ACCOUNT.equals(((TextView) safe.findViewById(R.id.tv_bind_alipay)).getText().toString()));
        assertTrue(StandIn.fetch("gold/user/getSecurity.json?uid=u1002").contains("\"alipay\":\"" + AuthTask.STANDIN_ACCOUNT + "\""));
        // a second tap on the bound row only tells so
        safe.findViewById(R.id.rl_bind_alipay).performClick();
        StandIn.idleUntil(() -> ShadowToast.showedToast("您已经绑定了支付宝"));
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
