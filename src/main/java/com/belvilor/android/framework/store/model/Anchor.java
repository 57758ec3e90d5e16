package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: Anchor
 * @Description: 作者(主播)
 */
public class Anchor implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    @Expose
    public String uid;

    @Expose
    public String picAddress;

    /**
     * 是否已关注
     */
    @Expose
    public boolean isFocus;
}
