package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: DynamicPic
 * @Description: 待上传的动态图片
 */
public class DynamicPic implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    /**
     * 本地图片路径
     */
    public String nativePic;

    /**
     * 上传状态, 0 为等待上传
     */
    public int status;
}
