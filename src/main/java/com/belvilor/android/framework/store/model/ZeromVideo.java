package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: ZeromVideo
 * @Description: 自动缓存的视频
 */
public class ZeromVideo extends Video implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public ZeromVideo() {

    }

    public ZeromVideo(String wid) {
        this.wid = wid;
    }
}
