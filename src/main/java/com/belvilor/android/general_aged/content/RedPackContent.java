package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * A popup offered at start: a red pack (type "redpack"; closed picture pic, opened picture
 * redpackOpenPic) or an operation banner (type "op"; pic, opening opUrl on the wap host), shown
 * on the home tab or on the make-money tab.
 */
public class RedPackContent extends BaseContent {

    @Expose
    public String type;

    /** "home" or "gold" (the make-money tab). */
    @Expose
    public String showOn;

    @Expose
    public String pic;

    @Expose
    public String redpackOpenPic;

    @Expose
    public String opUrl;

    public boolean isRedPackType() {
        return "redpack".equals(type);
    }

    public boolean isOpType() {
        return "op".equals(type);
    }

    public boolean showOnHome() {
        return "home".equals(showOn);
    }

    public boolean showOnGold() {
        return "gold".equals(showOn);
    }
}
