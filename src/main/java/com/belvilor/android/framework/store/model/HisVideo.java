package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.CommonUtils;
import unnamed.StringUtils;

/**
 * @ClassName: HisVideo
 * @Description: 观看历史. msec 为上次播放位置(毫秒, -1 为已看完)
 */
public class HisVideo extends Video implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    /**
     * 已缓存视频的最长观看时长(秒)
     */
    public long maxWatchDuration;

    /**
     * 1 when the video was watched from the local cache
     */
    protected int localWatch;

    public HisVideo() {

    }

    public HisVideo(String wid) {
        this.wid = wid;
    }

    /**
     * Copies the stored fields of a played video, watched now; the play position starts at the
     * video's msec.
     */
    public HisVideo(Video v) {
        this.wid = v.wid;
        this.title = v.title;
        this.imgUrl = v.imgUrl;
        this.bigImgUrl = v.bigImgUrl;
        this.watchCount = v.watchCount;
        this.createTime = v.createTime;
        this.uploadTime = v.uploadTime;
        this.favCount = v.favCount;
        this.fileSize = v.fileSize;
        this.duration = v.duration;
        this.sourceType = v.sourceType;
        this.updateTime = System.currentTimeMillis();
        this.preview = v.preview;
        this.videoSize = v.videoSize;
        this.ctag = v.ctag;
        this.loop = v.loop;
        this.slow = v.slow;
        this.playlist = v.playlist;
        // cid falls back to the joined topicids, as only cid is stored.
        this.cid = TextUtils.isEmpty(v.cid) ? (CommonUtils.isEmpty(v.topicids) ? "" : StringUtils.joinArray(v.topicids, ",")) : v.cid;
        this.playUrls = v.getPlayUrls();
        this.downloadUrlStr = v.getDownloadUrlStr();
        this.saved = v.saved;
        this.albumId = v.albumId;
        this.commentCount = v.commentCount;
        this.audio = v.audio;
        this.msec = v.msec;
    }

    public void setLocalWatch(int localWatch) {
        this.localWatch = localWatch;
    }
}
