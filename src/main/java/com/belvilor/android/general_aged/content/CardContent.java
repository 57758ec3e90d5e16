/*
 * Main card-list response. It holds paging bounds, a cards list, and side data such as topics,
 * filters, banners, the last watched video and a buffering ad, and it inherits the flowPage rule
 * from AdDataContent. Each Card carries a type code in ct and one payload field per card kind, and
 * the CARD_TYPE constants list the code strings. Card also resolves its TopicCtag list into stored
 * Topic rows through the Topic DAO, writing each tag onto its topic and caching the result.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.framework.store.model.Live;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;
import com.belvilor.android.general_aged.ad.model.WaquPreAd;
import com.belvilor.android.general_aged.article.model.Article;
import com.belvilor.android.general_aged.comment.wrapper.CommentWrapper;
import com.belvilor.android.general_aged.dynamic.model.DynamicInfo;
import com.belvilor.android.general_aged.model.MsgNotice;
import com.belvilor.android.general_aged.model.RankUser;
import com.belvilor.android.general_aged.model.VipCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DaoManager;

/**
 * @ClassName CardContent
 * @Description 卡片列表数据
 */
public class CardContent extends AdDataContent {


    @Expose
    public String[] topicTabs;
    /**
     * start_pos and last_pos bound this page of cards for paging requests.
     */
    @Expose
    public int start_pos;
    @Expose
    public int last_pos;
    /**
     * Every card of the page sits in this single list, whatever its kind.
     */
    @Expose
    public List<Card> cards; // 所有数据
    @Expose
    public List<Topic> topics;
    @Expose
    public Video lastWatchVideo;

    /**
     * Filter groups shown for this content, each a type with its condition strings.
     */
    @Expose
    public List<VideoFilter> videoFilters;   // 内容筛选条件
    @Expose
    public WaquPreAd  adContent;//视频缓冲时广告内容实体
    @Expose
    public List<Banner> op;
    @Expose
    public String last_watch_wid; // 上一次观看wid
    @Expose
    public PlayList qudan;  //单个类型视频膨胀列表
    
	/**
	 * Card type codes. All values are distinct, so a code matches at most one constant, and they
	 * must be compared with equals because they are Strings.
	 */
	public static final String CARD_TYPE_SIXROOM = "ljf";	
    public static final String CARD_TYPE_VIDEO = "v";
    public static final String CARD_TYPE_TOPIC = "topic";
    public static final String CARD_TYPE_PLAYLIST = "q";
    public static final String CARD_TYPE_LIVE = "live";
    public static final String CARD_TYPE_NOTICE = "notice";
    public static final String CARD_TYPE_LIVES = "lives";   //多个直播
    public static final String CARD_TYPE_TREND = "trend";
    public static final String CARD_TYPE_AD = "ad";
    public static final String CARD_TYPE_SMALL = "small";  //资讯类型   小卡
    public static final String CARD_TYPE_BIG = "big";   //资讯类型    大卡
    public static final String CARD_TYPE_SNAP = "qudian"; //趣点
    public static final String CARD_TYPE_USERS = "tr_user"; //多个用户
    public static final String CARD_TYPE_LIVE_USER = "live_u"; //直播用户信息
    public static final String CARD_TYPE_RANK_USER = "user";    //奖励排行用
    public static final String CARD_TYPE_ARTICLE = "article";   //文章类
    public static final String CARD_TYPE_ARTICLE_ONE = "one"; //文章类1
    public static final String CARD_TYPE_ARTICLE_TWO = "two";   //文章类2
    public static final String CARD_TYPE_WAQU_AD = "wqad";
    public static final String CARD_TYPE_BAI_DU_NATIVE_AD = "bdad";  //百度原生
    public static final String CARD_TYPE_ENTER = "wap_en";  //wap入口
    public static final String CARD_TYPE_COMMENT_ENTRANCE = "comment_entrance"; //评论入口


    /**
     * A flag key rather than a card kind; its string differs from every type code.
     */
    public static final String CARD_TITLE_TYPE = "show_title";//卡片上是否显示ta的评论，h5的卡片

    public static final String CARD_TYPE_WATCH_AGAIN = "watch_again";   //看过的视频

    public static final String CARD_TYPE_COMMENT = "comment";//评论轻量版

    public static final String CARD_TYPE_MOVIE = "my_vip_video";//用户看过的电影

    public static final String CARD_TYPE_VIP_ACCOUNT = "vip_account";   //VIP账号卡片

    public static final String CARD_TYPE_VIP_VIDEO = "vip_video";   //VIP视频

    public static final String CARD_TYPE_VIP_VIDEOS = "vip_home_videos";    //VIP视频list

    public static final String CARD_TYPE_PTC = "ptc";   //信鸽推送广播卡片

    public static final String CARD_TYPE_AGE_TOPICS = "age_topics"; //年龄选择

    public static final String CARD_TYPE_WEATCHER = "weather"; //老爸天气

    public static final String CARD_TYPE_SKILL_VIDEO = "skill_video";

    public static class Card {
        @Expose
        public int start;
        @Expose
        public String ct;
        @Expose
        public String title;
        @Expose
        public Video video;
        /**
         * Read from the JSON key qudan, not playlist.
         */
        @Expose
        @SerializedName("qudan")
        public PlayList playlist;
        @Expose
        public Live live;
        @Expose
        public MsgNotice notice;
        @Expose
        public List<Live> lives;
        @Expose
        public ArrayList<TopicCtag> topics;
        @Expose
        public ArrayList<Video> videos;
        @Expose
        public ArrayList<Anchor> users;
        @Expose
        public String vdt;
        @Expose
        public DynamicInfo trend;
        @Expose
        public Topic topic;
        @Expose
        public Snap qudian;
        @Expose
        public RankUser user;
        @Expose
        public String date;
        /**
         * 判断卡片类型 1.上升2.下降  (目前用于奖励数排行上升下降)
         */
        public int tempInt;
        @Expose
        public Article article;
        @Expose
        public List<Topic> recTopics;
        @Expose
        public WaquAdvertisement waquAdvert;
        @Expose
        public int ad_type;
        /**
         * Cache filled by setCardTopics or getCardTopicsByTc and never serialized.
         */
        private List<Topic> cardTopics;
        @Expose
        public CommentWrapper comment;  //评论card
        @Expose
        public WapEntrance wapEntrance; // h5入口卡片
        @Expose
        public VipAccount vipAccount; //vip账号
        @Expose
        public VipVideoNode vipVideos;
        @Expose
        public WeatherContent weather;

        /**
         * Replaces the cache, and a non-empty list set here is what getCardTopicsByTc returns from
         * then on.
         */
        public void setCardTopics(List<Topic> cardTopics) {
            this.cardTopics = cardTopics;
        }

        /**
         * Resolves TopicCtag entries to stored Topic rows and keeps the result in cardTopics for
         * later calls.
         */
        public List<Topic> getCardTopicsByTc(List<TopicCtag> tcs) {
            // An empty tag list yields an immutable empty list and leaves the cache as it was.
            if (CommonUtils.isEmpty(tcs)) {
                return Collections.emptyList();
            }
            // 已解析过则直接复用
            if (!CommonUtils.isEmpty(cardTopics)) {
                return cardTopics;
            }
            int size = tcs.size();
            // Capacity equals the tag count, but the list ends shorter when lookups miss.
            cardTopics = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // One DAO query per tag, matching the Topic on its cid column.
                Topic t = DaoManager.getDao(TopicDao.class).findFirst(Topic.class, "cid", tcs.get(i).cid);
                if (null != t) {
                    // Writes the tag onto the fetched Topic object itself. For example, tags
                    // (c1,a), (c2,b), (c3,c) with c2 not stored give two topics, c1 tagged a and
                    // c3 tagged c.
                    t.ctag = tcs.get(i).ctag;
                    cardTopics.add(t);
                }
            }
            // If every lookup missed, the cache stays empty and the next call queries the DAO
            // again.
            return cardTopics;
        }

        public String filterCid;
    }

    /**
     * Inner class pairing a topic cid with its tag, and Java ties each instance to an enclosing
     * CardContent.
     */
    public class TopicCtag {
        @Expose
        public String cid;
        @Expose
        public String ctag;
    }

    /**
     * Entry card data holding a refer string, an id, a page URL and a picture URL.
     */
    public class WapEntrance {
        @Expose
        public String refer;
        @Expose
        public String id;
        @Expose
        public String wapurl;
        @Expose
        public String picurl;
    }

    /**
     * VIP account card data with film and VIP URLs, an end time as a long and a ticket count.
     */
    public class VipAccount {
        @Expose
        public String filmUrl;
        @Expose
        public String vipUrl;
        @Expose
        public long vipEndTime;
        @Expose
        public int filmTicketNum;
    }

    /**
     * VIP video group pairing a category with its videos.
     */
    public class VipVideoNode {
        @Expose
        public VipCategory classify;
        @Expose
        public List<Video> videos;
    }

    /**
     * Filter group holding a type string and the condition strings offered under it.
     */
    public class VideoFilter {
        @Expose
        public String type;
        @Expose
        public List<String> conditions;
    }
}
