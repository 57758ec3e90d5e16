package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: KeepVideo
 * @Description: 下载(保存)的视频
 */
public class KeepVideo extends Video implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    /**
     * 下载状态, 2 为已下载
     */
    public int keepDownload;

    public KeepVideo() {

    }

    public KeepVideo(String wid) {
        this.wid = wid;
    }
}
