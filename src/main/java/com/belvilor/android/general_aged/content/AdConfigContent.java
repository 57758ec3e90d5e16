/*
 * Ad configuration response split into adult and child configurations of the same shape.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class AdConfigContent extends BaseContent {
    @Expose
    public BaseAdConfigContent adult;
    @Expose
    public BaseAdConfigContent child;
}
