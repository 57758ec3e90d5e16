/*
 * Holds one video record as received through Gson and as kept locally, and exposes it to the
 * parser layer through Parseable with wid as the parse id. Several values are derived on read. The
 * upload and update times fall back to the current clock when unset. The play and download URL
 * lists are serialized to JSON strings on first request and cached. The topic is looked up through
 * TopicDao from topicids or the comma-separated cid. Identity is wid alone, in both equals and
 * hashCode.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.parser.Parseable;
import com.belvilor.android.framework.store.dao.TopicDao;

import java.io.Serializable;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.StringUtils;

/**
 * @ClassName: Video
 * @Description: 视频的数据实体
 *
 */
public class Video implements Parseable, Serializable {
    private static final long serialVersionUID = -1227939717518142102L;

    /**
     * 视频ID
     */
    @Expose
    public String wid;

    /**
     * 百度视频ID
     */
    @Expose
    public String bdid;

    /**
     * 视频标题
     */
    @Expose
    public String title;

    /**
     * 视频原地址
     */
    @Deprecated
    public String url;

    /**
     * 播放地址
     */
    @Deprecated
    public String flashUrl;

    /**
     * 图片
     */
    @Expose
    public String imgUrl;

    /**
     * 图片大
     */
    @Expose
    public String bigImgUrl;

    /**
     * 播放量
     */
    @Expose
    public int watchCount;

    /**
     * 视频创建时间
     */
    @Expose
    public String createTime;

    /**
     * 视频上传time
     */
    @Expose
    public String uploadTime;

    /**
     * 点赞数
     */
    @Expose
    public int favCount;

    /**
     * 文件大小
     */
    @Expose
    public long fileSize;

    /**
     * 播放地址列表
     */
    @Deprecated
    @Expose
    protected List<PlayUrl> urls;

    /**
     * 标签ID,多个逗号分隔
     */
    public String cid;

    /**
     * 播放列表ID
     */
    @Expose
    @SerializedName("qdid")
    public String playlist;

    /**
     * 视频主题
     */
    public Topic topic;

    @Expose
    public boolean isNewlyListed;

    /**
     * 标签ID
     */
    @Expose
    public String[] topicids;

    /**
     * 下载地址
     */
    @Deprecated
    @Expose
    protected List<PlayUrl> downloadUrls;

    @Expose
    public boolean isNew;

    @Deprecated
    public  boolean predl;

    @Expose
    @SerializedName("playTime")
    public long msec;

    @Expose
    public long duration;

    @Expose
    public PlayList qudan;

    /**
     * 标签,多个逗号分隔.
     */
    @Deprecated
    public String tags;

    /**
     * 评分
     */
    @Deprecated
    public float imdbScore;

    public String adUrl;

    public String earnUrl;

    /**
     * 排序用
     */
    public long sequenceId;

    /**
     * The JSON key "type" fills sourceType; getUploadTime treats the value 2 specially.
     */
    @Expose
    @SerializedName("type")
    public int sourceType;

    /**
     * Read through getUpdateTime, which substitutes the current time for the unset value 0.
     */
    @Expose
    protected long updateTime;

    @Expose
    public String preview;

    @Deprecated
    public String download_url;

    @Expose
    public String videoSize;

    @Expose
    public int audio;

    @Expose
    public String ctag;

    /**
     * 视频解析ID
     */
    public String vk;

    @Expose
    public boolean slow;

    @Expose
    public boolean loop;

    /**
     * 是否禁止观看
     */
    public boolean forbidWatch;
    /**
     * 订单ID
     */
    @Expose
    public long flowSeq;

    /**
     * 剩余可看时间
     */
    @Expose
    public long leftTime;

    public int filmTicketNum;

    public long triggerTaskSecs;

    /**
     * 分享文案
     */
    public String tip;

    /**
     * 内容标题
     */
    public String popTip;

    /**
     * 钻石是否足够
     */
    public boolean wealthEnough;

    /**
     * 是否已经收藏
     */
    @Expose
    public boolean saved;

    /**
     * 是否已经点赞
     */
    @Expose
    public boolean isUpvoted;

    /**
     * 点赞数
     */
    @Expose
    public int upvoteNum;

    /**
     * 专辑id
     */
    @Expose
    @SerializedName("zjid")
    public String albumId;

    /**
     * 短视频id(趣点)
     */
    @Expose
    public String juid;

    /**
     * 用户信息
     */
    @Expose
    public UserInfo pgc;

    /**
     * 收费类型
     */
    @Expose
    public int payType;

    /**
     * 评论数
     */
    @Expose
    public int commentCount;

    @Deprecated
    public float hotness;

    public Video() {

    }

    public Video(String wid) {
        this.wid = wid;
    }

    /**
     * Order matters. For sourceType 2, a non-empty uploadTime string other than "0" wins, so
     * "1500" gives 1500. Otherwise an updateTime of 0 yields the current time, and any other
     * updateTime is returned as it is. A non-numeric uploadTime throws, is logged, and falls
     * through to updateTime, which may then be 0.
     */
    public long getUploadTime() {
        try {
            if (sourceType == 2 && StringUtils.isNotEmpty(uploadTime) && !"0".equals(uploadTime)) {
                return Long.valueOf(uploadTime);
            } else if (updateTime == 0) {
                return System.currentTimeMillis();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return updateTime;
    }

    /**
     * Unlike getUploadTime, ignores sourceType. The clock value is not stored, so each call made
     * while updateTime is 0 returns a fresh time.
     */
    public long getUpdateTime() {
        return updateTime == 0 ? System.currentTimeMillis() : updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * JSON caches of urls and downloadUrls. They can also be set directly through the setters or
     * ScanVideo's constructors, and the getters then return them without consulting the lists.
     */
    protected String playUrls;

    protected String downloadUrlStr;

    /**
     * Serializes urls only when the cache is null or empty, and if the JSON result is empty the
     * next call serializes again. Once a non-empty result is cached, later changes to urls are not
     * reflected.
     */
    public String getPlayUrls() {
        if (!TextUtils.isEmpty(playUrls)) {
            return playUrls;
        }
        playUrls = JsonUtil.toJson(urls);
        return playUrls;
    }

    public void setPlayUrls(String playUrls) {
        this.playUrls = playUrls;
    }

    public String getDownloadUrlStr() {
        if (!TextUtils.isEmpty(downloadUrlStr)) {
            return downloadUrlStr;
        }
        downloadUrlStr = JsonUtil.toJson(downloadUrls);
        return downloadUrlStr;
    }

    public void setDownloadUrlStr(String downloadUrlStr) {
        this.downloadUrlStr = downloadUrlStr;
    }

    public PlayList getPlayList() {
        return qudan;
    }

    /**
     * Unlike Snap.getTopic, looks the topic up through TopicDao on every call and overwrites the
     * topic field even when it is already set. topicids is preferred, and only its first id, or
     * the first comma-separated part of cid, is loaded.
     */
    public Topic getTopic() {
        String[] tids = topicids;
        if (CommonUtils.isEmpty(tids)) {
            if (TextUtils.isEmpty(cid)) {
                return null;
            }
            tids = cid.split(",");
        }
        topic = DaoManager.getDao(TopicDao.class).load(tids[0]);
        return topic;
    }

    @Override
    public String getVK() {
        return vk;
    }

    @Override
    public String getParseId() {
        return wid;
    }

    @Override
    public long getSequenceId() {
        return sequenceId;
    }

    @Override
    public String getParseSource() {
        return "app/";
    }

    @Override
    public int hashCode() {
        // A null or empty wid gives 527 (17 * 31); any other wid gives its hash plus 527. Equal
        // wids therefore always share a hash, as equals requires.
        int code = StringUtils.isEmpty(wid) ? 0 : wid.hashCode();
        code += 17 * 31;
        return code;
    }

    @Override
    public boolean equals(Object o) {
        // A null wid is equal only to another null wid.
        return this == o || (o instanceof Video && TextUtils.equals(wid, ((Video) o).wid));
    }

}
