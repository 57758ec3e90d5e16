/*
 * Builds scan video records, a Video subtype that adds no fields of its own and only supplies
 * constructors. One constructor copies a selected set of fields from an existing Video, and
 * another assigns a flat list of values one by one, so the same entity can be filled from a live
 * object or from separate values.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.CommonUtils;
import unnamed.StringUtils;

/**
 * @ClassName: ScanVideo
 * @Description: 扫描视频的数据实体
 *
 */
public class ScanVideo extends Video implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public ScanVideo() {

    }

    public ScanVideo(String wid) {
        this.wid = wid;
    }

	/**
	 * Copies field by field rather than cloning, so urls and other object fields are shared
	 * references. Members not assigned here, such as url, flashUrl, favCount, tags, imdbScore,
	 * predl, hotness and audio, keep their defaults.
	 */
	public ScanVideo(Video nv) {
        this.wid = nv.wid;
        this.title = nv.title;
        this.imgUrl = nv.imgUrl;
        this.bigImgUrl = nv.bigImgUrl;
        this.watchCount = nv.watchCount;
        this.createTime = nv.createTime;
        this.uploadTime = nv.uploadTime;
        this.fileSize = nv.fileSize;
        this.urls = nv.urls;
        this.topic = nv.topic;
        this.duration = nv.duration;
        this.sourceType = nv.sourceType;
        this.updateTime = nv.updateTime;
        this.preview = nv.preview;
        this.videoSize = nv.videoSize;
        this.ctag = nv.ctag;
        this.slow = nv.slow;
        this.loop = nv.loop;
        this.playlist = nv.playlist;

        // Calling the getters instead of reading the fields makes nv serialize its URL lists to
        // JSON and cache those strings on nv itself, so the copy receives the string form even
        // when nv only held the lists.
        this.playUrls = nv.getPlayUrls();
        this.downloadUrlStr = nv.getDownloadUrlStr();

        // Picks the tag string in order: nv.cid when non-empty, otherwise nv.topicids joined with
        // a comma separator, otherwise an empty string.
        this.cid = TextUtils.isEmpty(nv.cid) ? (CommonUtils.isEmpty(nv.topicids) ? "" : StringUtils.joinArray(nv.topicids, ",")) : nv.cid;
        this.saved = nv.saved;
        this.albumId = nv.albumId;
        this.commentCount = nv.commentCount;
    }

    /**
     * Assigns each argument to the field of the same name with no checks. When playUrls and
     * downloadUrlStr set here are non-empty, the getters return them as they are and never
     * serialize urls.
     */
    public ScanVideo(String wid, String title, String url, String flashUrl, String imgUrl,
                     String bigImgUrl, int watchCount, String createTime, String uploadTime, int favCount,
                     long fileSize, long duration, String tags, float imdbScore, int sourceType,
                     long updateTime, String preview, String download_url, String videoSize, String ctag,
                     boolean predl, boolean loop, boolean slow,
                     float hotness, String playlist, String cid,
                     String playUrls, String downloadUrlStr, boolean saved, String albumId, int commentCount, int audio){
        this.wid = wid;
        this.title = title;
        this.url = url;
        this.flashUrl = flashUrl;
        this.imgUrl = imgUrl;
        this.bigImgUrl = bigImgUrl;
        this.watchCount = watchCount;
        this.createTime = createTime;
        this.uploadTime = uploadTime;
        this.favCount = favCount;
        this.fileSize = fileSize;
        this.duration = duration;
        this.tags = tags;
        this.imdbScore = imdbScore;
        this.sourceType = sourceType;
        this.updateTime = updateTime;
        this.preview = preview;
        this.download_url = download_url;
        this.videoSize = videoSize;
        this.ctag = ctag;
        this.predl = predl;
        this.loop = loop;
        this.slow = slow;
        this.hotness = hotness;
        this.playlist = playlist;
        this.cid = cid;
        this.playUrls = playUrls;
        this.downloadUrlStr = downloadUrlStr;
        this.saved = saved;
        this.albumId = albumId;
        this.commentCount = commentCount;
        this.audio = audio;

    }


}
