package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: Banner
 * @Description: 运营位(轮播图)
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    @Expose
    public String id;

    /**
     * qudan / ad / ljf / ts
     */
    @Expose
    public String type;

    @Expose
    public String qdid;

    @Expose
    public PlayList qudan;

    @Expose
    public String showTitle;

    @Expose
    public String adUrl;

    @Expose
    public String imgUrl;

    @Expose
    public String ctag;

    /**
     * 高度与宽度之比
     */
    @Expose
    public float heightRatio;
}
