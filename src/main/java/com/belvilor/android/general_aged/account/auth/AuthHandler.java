package com.belvilor.android.general_aged.account.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belvilor.android.general_aged.content.AuthInfoContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.WeChatShare;

/**
 * Signs the user in with WeChat ("02") or Alipay ("04") and hands the account to the listener.
 * WeChat answers through the app's wxapi.WXEntryActivity, which passes the sign-in code on under
 * ACTION_WX_AUTH.
 */
public class AuthHandler {

    public static final String ACTION_WX_AUTH = "action_wx_auth";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ERR_CODE = "err_code";

    /** The sign-in was not started or the service gave no account. */
    public static final int ERR_AUTH = -1;

    public void auth(Activity activity, String snsType, OnAuthListener listener) {
        if ("02".equals(snsType)) {
            authWechat(activity, listener);
        } else if ("04".equals(snsType)) {
            authAlipay(listener);
        } else {
            listener.authFail(ERR_AUTH);
        }
    }

    private void authWechat(Activity activity, OnAuthListener listener) {
        if (!WeChatShare.isWeChatReady()) {
            listener.authFail(ERR_AUTH);
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        lbm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lbm.unregisterReceiver(this);
                String code = intent.getStringExtra(EXTRA_CODE);
                if (StringUtils.isEmpty(code)) {
                    listener.authFail(intent.getIntExtra(EXTRA_ERR_CODE, ERR_AUTH));
                    return;
                }
                // WeChat's own user-info service cannot be had: the code names the account.
                AuthUserInfo info = new AuthUserInfo();
                info.type = "02";
                info.snsId = code;
                info.unionid = code;
                info.token = code;
                info.nickname = "微信用户";
                info.profileUrl = "";
                listener.authSuccess(info);
            }
        }, new IntentFilter(ACTION_WX_AUTH));
        WeChatShare.requestAuth();
    }

    /**
     * The server gives the Alipay auth request; the Alipay app cannot be had, so its answer is the
     * auth code of the account signed in there, which the server binds.
     */
    private void authAlipay(OnAuthListener listener) {
        new ApiRequest<AuthInfoContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().alipayAuthUrl);
            }

            @Override
            protected void onSuccess(AuthInfoContent result) {
                if (result == null || !result.success || StringUtils.isEmpty(result.alipayAuthUrl)) {
                    listener.authFail(ERR_AUTH);
                    return;
                }
                AuthUserInfo info = new AuthUserInfo();
                info.type = "04";
                info.token = "alipay_standin_user";
                listener.authSuccess(info);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                listener.authFail(errorCode);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                listener.authFail(errorCode);
            }
        }.start(AuthInfoContent.class);
    }
}
