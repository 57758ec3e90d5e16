package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * The accounts bound to the user. uid is not sent by the server: the screen sets it before
 * caching the reply, so it is exposed to survive the cache.
 */
public class SecurityContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public String phone;

    @Expose
    public String wechat;

    @Expose
    public String alipay;

    @Expose
    public String uid;
}
