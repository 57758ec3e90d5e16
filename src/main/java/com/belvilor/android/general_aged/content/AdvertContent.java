/*
 * Ad response carrying a success flag, a message, an ad id and an image URL, plus an optional Live
 * object and an advertisement model.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Live;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

import unnamed.BaseContent;

/**
 * @Description 广告信息Bean
 */
public class AdvertContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public String adid;

    @Expose
    public String imgUrl;

    @Expose
    public Live live;

    @Expose
    public WaquAdvertisement waquAdvert;
}
