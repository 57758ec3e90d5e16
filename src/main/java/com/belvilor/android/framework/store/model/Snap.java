/*
 * Holds one short clip record and its display metadata, read and written through Gson and handed
 * to the parser layer through Parseable, with qudianId as the parse id and sequenceId as the
 * ordering key. Tags and the topic are resolved lazily. getTags splits the comma string tag when
 * the list is first needed. getTopic resolves the first topic id through TopicDao and keeps the
 * result in a private field for later calls.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.parser.Parseable;
import com.belvilor.android.framework.store.dao.TopicDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.StringUtils;

/**
 * @ClassName: Snap
 * @Description: 视频的数据实体
 *
 */
public class Snap implements Parseable, Serializable {
    private static final long serialVersionUID = -1227939717518142102L;

    /**
     * 作品ID
     */
    @Expose
    public String qudianId;

    /**
     * 作品者ID
     */
    @Expose
    public String uid;

    /**
     * 视频标题
     */
    @Expose
    public String title;

    /**
     * 源视频
     */
    @Expose
    public String sourceVideo;

    /**
     * 作品点赞量
     */
    @Expose
    public int upvoteNum;

    /**
     * 收藏量
     */
    @Expose
    public int favNum;

    /**
     * 播放量
     */
    @Expose
    public long watchNum;

    /**
     * 视频截图
     */
    @Expose
    public String imgUrl;

    /**
     * 视频文件大小
     */
    @Expose
    public String videoSize;

    /**
     * 视频时长
     */
    @Expose
    public long duration;

    /**
     * 片段开始时间
     */
    @Expose
    public long startTime;

    /**
     * 片段结束时间
     */
    @Expose
    public long endTime;

    /**
     * 生成时间
     */
    @Expose
    public long created;

    /**
     * 生成的片的宽
     */
    @Expose
    public int width;

    /**
     * 生成的片的高
     */
    @Expose
    public int height;

    /**
     * 标签ID
     */
    @Expose
    public String[] topicids;

    /**
     * 标签ID,多个逗号分隔
     */
    public String cid;

    @Expose
    public List<String> tags;

    public String tag;

    @Expose
    public PlayUrl playUrl;

    @Expose
    public boolean fav;

    @Expose
    public long sequenceId;

    @Expose
    public int commentCount;

    @Expose
    public boolean isUpvoted;

    @Expose
    public String localPath;

    @Expose
    public Anchor userInfo;

    @Expose
    public boolean isAllowReCr;

    @Expose
    public boolean isOpen;

    @Expose
    public String sourceType;

    /**
     * 视频地址
     */
    @Expose
    public String url;


    /**
     * 剪切源内容
     */
    @Expose
    public String jointContent;

    @Expose
    public String musicId;

    @Expose
    public String ctag;

    /**
     * Returns tags when it has entries; otherwise rebuilds it from tag. For example, tag "a,b"
     * gives ["a","b"] as a fixed-size list from Arrays.asList. An empty or null tag leaves a new
     * empty ArrayList, which is rebuilt again on the next call.
     */
    public List<String> getTags() {
        if (!CommonUtils.isEmpty(tags)) {
            return tags;
        } else {
            tags = new ArrayList<String>();
            if (StringUtils.isNotEmpty(tag)) {
                tags = Arrays.asList(tag.split(","));
            }
        }
        return tags;
    }

    public String characters;
    public String expressIds;
    public String arIds;

    /**
     * Cache for getTopic. Null means not yet resolved or not found, so a miss is looked up again
     * on each call.
     */
    private Topic topic;

    public Topic getTopic() {
        if (topic != null) {
            return topic;
        }
        // topicids takes precedence over cid, and only the first id is used: with no topicids and
        // cid "12,30", the topic with id "12" is loaded.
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
        // Always null for clips, unlike Video, which returns its vk field.
        return null;
    }

    public Snap() {

    }

    public Snap(String qudianId) {
        this.qudianId = qudianId;
    }

    /**
     * watchNum arrives as an int and widens to the long field. topicids, tags, playUrl, userInfo
     * and url are not parameters and stay at their defaults; tags is filled later from tag by
     * getTags.
     */
    public Snap(String qudianId, String uid, String title, String sourceVideo, int upvoteNum,
                int favNum, int watchNum, String imgUrl, String videoSize, long duration, long startTime, long endTime,
                long created, int width, int height, String cid, boolean fav, long sequenceId, int commentCount, String tag, boolean isUpvoted,
                String localPath, boolean isAllowReCr, boolean isOpen, String sourceType, String musicId, String ctag,String jointContent,
                String characters, String expressIds, String arIds) {
        this.qudianId = qudianId;
        this.uid = uid;
        this.title = title;
        this.sourceVideo = sourceVideo;
        this.upvoteNum = upvoteNum;
        this.favNum = favNum;
        this.watchNum = watchNum;
        this.imgUrl = imgUrl;
        this.videoSize = videoSize;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.created = created;
        this.width = width;
        this.height = height;
        this.cid = cid;
        this.fav = fav;
        this.sequenceId = sequenceId;
        this.commentCount = commentCount;
        this.tag = tag;
        this.isUpvoted = isUpvoted;
        this.localPath = localPath;
        this.isAllowReCr = isAllowReCr;
        this.isOpen = isOpen;
        this.sourceType = sourceType;
        this.musicId = musicId;
        this.ctag =ctag;
        this.jointContent = jointContent;
        this.characters = characters;
        this.expressIds = expressIds;
        this.arIds = arIds;
    }

    @Override
    public String getParseId() {
        return qudianId;
    }

    @Override
    public long getSequenceId() {
        return sequenceId;
    }

    @Override
    public String getParseSource() {
        // Fixed prefix that sets clip parses apart from Video, which answers "app/".
        return "qudian/";
    }
}
