package com.belvilor.android.general_aged.account.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.AuthTask;
import com.belvilor.android.general_aged.content.AuthInfoContent;

import java.util.Map;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.WeChatShare;

/**
 * Signs the user in with WeChat ("02") or Alipay ("04") and hands the account to the listener.
 * WeChat answers through the app's wxapi.WXEntryActivity, which passes the sign-in code on under
 * ACTION_WX_AUTH; WeChat's account service turns the code into the account.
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
            authAlipay(activity, listener);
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
                RequestParams params = new RequestParams();
                params.clearParams();
                params.addParam("code", code);
                params.addParam("grant_type", "authorization_code");
                fetchWechat(ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().wxAccessTokenUrl), listener,
                        token -> {
                            RequestParams user = new RequestParams();
                            user.clearParams();
                            user.addParam("access_token", token.access_token);
                            user.addParam("openid", token.openid);
                            fetchWechat(ApiUrls.getInstance().buildUrl(user.getParams(), ApiUrls.getInstance().wxUserInfoUrl), listener,
                                    account -> {
                                        AuthUserInfo info = new AuthUserInfo();
                                        info.type = "02";
                                        info.snsId = account.openid;
                                        info.unionid = account.unionid;
                                        info.token = token.access_token;
                                        info.nickname = account.nickname;
                                        info.profileUrl = account.headimgurl;
                                        listener.authSuccess(info);
                                    });
                        });
            }
        }, new IntentFilter(ACTION_WX_AUTH));
        WeChatShare.requestAuth();
    }

    private interface WeChatAnswer {
        void accept(WeChatAccount answer);
    }

    /** One request to WeChat's account service; an answer without an openid is a refusal. */
    private void fetchWechat(String url, OnAuthListener listener, WeChatAnswer next) {
        new ApiRequest<WeChatAccount>() {
            @Override
            protected String generalUrl() {
                return url;
            }

            @Override
            protected void onSuccess(WeChatAccount result) {
                if (result == null || StringUtils.isEmpty(result.openid)) {
                    listener.authFail(ERR_AUTH);
                } else {
                    next.accept(result);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                listener.authFail(errorCode);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                listener.authFail(errorCode);
            }
        }.start(WeChatAccount.class);
    }

    /**
     * The server gives the Alipay auth request; Alipay's AuthTask (blocking, so off the main
     * thread) answers with the auth code of the account signed in there, which the server binds.
     */
    private void authAlipay(Activity activity, OnAuthListener listener) {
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
                new Thread(() -> {
                    Map<String, String> answer = new AuthTask(activity).authV2(result.alipayAuthUrl, true);
                    String code = "";
                    for (String field : String.valueOf(answer.get("result")).split("&")) {
                        code = field.startsWith("auth_code=") ? field.substring("auth_code=".length()) : code;
                    }
                    String authCode = "9000".equals(answer.get("resultStatus")) ? code : "";
                    activity.runOnUiThread(() -> {
                        if (StringUtils.isEmpty(authCode)) {
                            listener.authFail(ERR_AUTH);
                            return;
                        }
                        AuthUserInfo info = new AuthUserInfo();
                        info.type = "04";
                        info.token = authCode;
                        listener.authSuccess(info);
                    });
                }).start();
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
