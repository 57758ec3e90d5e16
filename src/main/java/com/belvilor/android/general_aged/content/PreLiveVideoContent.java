package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.ad.model.WaquPreAd;

import unnamed.BaseContent;

/**
 * What plays before a video (pre) and beside it (small); both may be absent.
 */
public class PreLiveVideoContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public WaquPreAd pre;

    @Expose
    public WaquPreAd small;
}
