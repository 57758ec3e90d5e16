package com.belvilor.android.general_aged.account.auth;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * Reply of WeChat's account service: the sign-in code's token (access_token, openid, unionid),
 * then the account (nickname, headimgurl). A refused request carries errcode instead.
 */
public class WeChatAccount extends BaseContent {
    @Expose
    public String access_token;
    @Expose
    public String openid;
    @Expose
    public String unionid;
    @Expose
    public String nickname;
    @Expose
    public String headimgurl;
}
