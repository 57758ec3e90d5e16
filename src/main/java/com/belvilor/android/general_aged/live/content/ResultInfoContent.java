package com.belvilor.android.general_aged.live.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * Outcome of a write request: whether it succeeded and the server's message (an upload's wid).
 */
public class ResultInfoContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;
}
