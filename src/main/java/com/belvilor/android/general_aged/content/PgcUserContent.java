package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.UserInfo;

import unnamed.BaseContent;

/**
 * The uploader (PGC) state of the signed-in user.
 */
public class PgcUserContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public UserInfo user;
}
