package com.belvilor.android.general_aged.ui.logincontrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.account.AccountAction;
import com.belvilor.android.general_aged.account.action.LoginAction;
import com.belvilor.android.general_aged.account.auth.AuthHandler;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;
import com.belvilor.android.general_aged.account.auth.OnAuthListener;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;
import com.belvilor.android.general_aged.ui.MobilePhoneBindActivity;

import unnamed.CommonUtils;
import unnamed.EventTracker;
import unnamed.PrefUtil;
import unnamed.StringUtils;

/**
 * The login popup of LoginControllerActivity: by phone (the phone screen returns the user to the
 * host, which hands it to onLoginSuccess) or by WeChat (sign-in, then the server's login). A
 * successful login makes the user the session user and closes the host.
 */
public class LoginDialogView extends FrameLayout implements View.OnClickListener, OnAuthListener, LoginAction.OnLoginListener {

    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WECHAT = 2;
    public static final int LOGIN_TYPE_SINA = 3;
    public static final int LOGIN_TYPE_PHONE = 4;

    private int loginType = LOGIN_TYPE_NONE;
    private View wechatView;

    public LoginDialogView(Context context) {
        this(context, null);
    }

    public LoginDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_login_dialog_view, this);
        findViewById(R.id.ll_login_phone).setOnClickListener(this);
        wechatView = findViewById(R.id.ll_login_weixin);
        wechatView.setOnClickListener(this);
        findViewById(R.id.ib_close_login_view).setOnClickListener(this);
    }

    private LoginControllerActivity host() {
        return (LoginControllerActivity) getContext();
    }

    public void showOnlyPhone() {
        wechatView.setVisibility(View.GONE);
    }

    public void onShow() {
        loginType = LOGIN_TYPE_NONE;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_login_phone) {
            loginType = LOGIN_TYPE_PHONE;
            track("phone");
            MobilePhoneBindActivity.invoke(host(), host().getRefer());
        } else if (id == R.id.ll_login_weixin) {
            loginType = LOGIN_TYPE_WECHAT;
            track("wechat");
            new AuthHandler().auth(host(), "02", this);
        } else if (id == R.id.ib_close_login_view) {
            host().finish();
        }
    }

    private void track(String type) {
        EventTracker.getInstance().track("lgclick", new String[]{"refer:" + host().getRefer(), "type:" + type,
                "spos:" + host().getSpos()});
    }

    @Override
    public void authSuccess(AuthUserInfo authUserInfo) {
        AccountAction.getInstance().didLogin(authUserInfo, this);
    }

    @Override
    public void authFail(int errCode) {
        CommonUtils.showToast(getContext().getString(R.string.auth_fail));
    }

    /** A phone login whose phone screen came back bound: the host closes as logged in. */
    public void onBindSuccess() {
        host().finish();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (userInfo == null || StringUtils.isEmpty(userInfo.uid)) {
            onLoginFail(1000);
            return;
        }
        if (StringUtils.isEmpty(userInfo.profile)) {
            userInfo.profile = PrefUtil.getProfile();
        }
        Session.getInstance().login(userInfo);
        LoginAction.initLoginTip();
        CommonUtils.showToast("登录成功");
        host().finish();
    }

    @Override
    public void onLoginFail(int errorCode) {
        CommonUtils.showToast("登录失败，请重试");
    }

    @Override
    public void onLoginAuthFailure(int errorCode) {
        onLoginFail(errorCode);
    }
}
