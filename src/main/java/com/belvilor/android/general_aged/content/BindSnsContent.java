/*
 * Response for linking a social account, with a success flag, the linked avatar, nickname and
 * account, and an authorization URL.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class BindSnsContent extends BaseContent {
    @Expose
    public boolean success;
    @Expose
    public String avatar;
    @Expose
    public String nickName;
    @Expose
    public String account;
    @Expose
    public String alipayAuthUrl;
}
