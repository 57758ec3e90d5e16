package com.belvilor.android.general_aged.ad.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One of the app's own ads: what it shows (title, desc, imageUrl or several imageList pictures)
 * and what a click does (action).
 */
public class WaquAdvertisement implements Serializable {

    @Expose
    public String adid;
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public String imageUrl;
    @Expose
    public List<String> imageList;
    @Expose
    public String source;
    @Expose
    public int action;
}
