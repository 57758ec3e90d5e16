/*
 * Abstract base adding a flowPage rule (start, interval, loop, style) to responses.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public abstract class AdDataContent extends BaseContent {
    @Expose
    public BaseAdConfigContent.Page flowPage;
}
