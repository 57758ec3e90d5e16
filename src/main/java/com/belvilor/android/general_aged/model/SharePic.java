/*
 * Share image data made of a picture, a code link and a description, plus two SharePoint records
 * that each carry a position, a width and a text style.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取分享图片
 *
 */
public class SharePic implements Serializable {
    private static final long serialVersionUID = -1227939717518142102L;
    @Expose
    public String pic;
    @Expose
    public String codeUrl;
    @Expose
    public String des;
    @Expose
    public SharePoint codePoint;
    @Expose
    public SharePoint desPoint;
}
