/*
 * Response holding a success flag and the alipayAuthUrl string from the server.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class AuthInfoContent extends BaseContent {
    @Expose
    public boolean success;

    @Expose
    public String alipayAuthUrl;
}
