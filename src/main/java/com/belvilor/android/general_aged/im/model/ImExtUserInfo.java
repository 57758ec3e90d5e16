package com.belvilor.android.general_aged.im.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The sender of an IM-style message (a top comment's author as the server sends it).
 */
public class ImExtUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public String uid;

    @Expose
    public String nickName;

    @Expose
    public String picAddress;
}
