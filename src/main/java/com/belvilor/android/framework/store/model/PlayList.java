package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: PlayList
 * @Description: 播放列表(趣单)
 */
public class PlayList implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    @Expose
    public String id;

    /**
     * 视频总数
     */
    @Expose
    public int total;

    /**
     * 是否已关注
     */
    @Expose
    public boolean liked;

    /**
     * 是否自建趣单
     */
    @Expose
    public boolean makeQudan;

    /**
     * 是否在更新流中显示
     */
    @Expose
    public boolean inSubFlow;

    /**
     * 是否置顶
     */
    @Expose
    public boolean isPinned;

    public PlayList() {

    }

    public PlayList(String id) {
        this.id = id;
    }
}
