/*
 * Minimal response holding only a success flag and a message.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * 通用的status
 */
public class CommonContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;
}
