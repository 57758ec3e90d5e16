/*
 * Builds the full address of every server endpoint the app calls by joining a host base with a
 * fixed path, and turns name/value pairs into a query string or a flat JSON object. Each host base
 * comes from a getter that reads a stored preference and falls back to one of the host fields.
 * getApiHost also switches between the release, offline, online and fallback hosts. Java runs
 * field initializers top to bottom, so the host fields must stay declared above the endpoint
 * fields that use them. getInstance hands out one shared object, so its addresses match the
 * preferences as they stood when that object was built.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @Description: 各类接口地址
 */
public class ApiUrls {

    /**
     * Holds the object that getInstance hands out. The field is public and not final, so setting
     * it back to null makes the next getInstance build a new object whose addresses re-read the
     * stored preferences.
     */
    public static ApiUrls instance;

    /**
     * The host bases below are the defaults for the getters further down. Instance fields
     * initialize top to bottom, so an endpoint field placed above the host field it needs would
     * pass null as its getter's default.
     */
    public String hostPrimaryUrl = "http://203.0.113.1/";
    public String feedbackHostUrl = "http://203.0.113.2/"; //反馈
    public String opHostUrl = "http://203.0.113.2/"; //运营配置
    public String staticHostUrl = "http://203.0.113.3/";
    public String staticHostBackupUrl = "http://203.0.113.3/";
    public String statHostUrl = "http://203.0.113.4/";
    public String imgHostUrl = "http://203.0.113.5/";
    public String appUpdateHostUrl = "http://203.0.113.2/"; //更新
    public String mobileHostUrl = "http://203.0.113.6/";
    public String wapHostUrl = "http://203.0.113.1/";

    /**
     * Read once when the object is built, from the url_waqu_api preference with hostPrimaryUrl as
     * the default, which is why hostPrimaryUrl must come first. getApiHost returns this stored
     * copy, so a later change to that preference has no effect until a new instance is made.
     */
    private String wakuApiUrl = Prefs.getString("url_waqu_api", hostPrimaryUrl);

    /**
     * getApiHost reaches offlineHostUrl and fallbackHostUrl only in non-release builds. Both must
     * stay above the first field that calls getApiHost, because that call reads them during
     * construction.
     */
    public String offlineHostUrl = "http://203.0.113.7/";
    public String fallbackHostUrl = "http://203.0.113.8/";

    /**
     * Every endpoint from here on is a fixed string made once at construction, because its host
     * getter runs only then. Even getApiHost's debug switch therefore only affects an instance
     * created after the switch changes.
     */
    public String sendFeedbackUrl = getFeedbackUrl() + "send.json";

    public String msgListUrl = getFeedbackUrl() + "lm.json";

    public String userMsgUrl = getFeedbackUrl() + "user_msg.json";
    public String fetchNewCountUrl = getFeedbackUrl() + "fetch_new_count.json";
    public String liveReportUrl = getFeedbackUrl() + "live/report";
    public String videoReportUrl = getFeedbackUrl() + "video/report";
    /**
     * It sits among the report endpoints but takes its base from getApiHost rather than
     * getFeedbackUrl, so it follows the main API host.
     */
    public String commentReportUrl = getApiHost() + "comment/report";

    public String shenjianjiQaUrl = getOpUrl() + "shenjianji/h5/qa";
    /**
     * Built from the app-update host, not from the base that getMobileUrl returns.
     */
    public String appMobileUrl = getAppUpdateUrl() + "m/and";

    /**
     * Holds a %s placeholder, so callers must fill it with String.format before use. Its base
     * comes from getImgUrl, whose default is staticHostUrl.
     */
    public String topicIconUrl = getImgUrl() + "topics/icon/%s.jpg";

    /**
     * Static pages take their base from getStaticUrl, whose default is staticHostBackupUrl.
     */
    public String ugcAgreementUrl = getStaticUrl() + "ugc/agreement.html";
    public String liveAgreementUrl = getStaticUrl() + "live/app/argeement/argeement.html";
    public String homeVideoUrl = getApiHost() + "v4/recommv5/homeVideo.json";
    public String recommHomeUrl = getApiHost() + "v4/recommv5/recommHome.json";
    public String searchNewsUrl = getApiHost() + "v5/search/srchn.json";
    public String searchVideoV2Url = getApiHost() + "v5/search/srchv2.json";
    public String searchHomeCUrl = getApiHost() + "v5/search/srchhomec.json";
    public String searchSsaUrl = getApiHost() + "v4/search/ssa.json";
    public String searchGuessUrl = getApiHost() + "v4/search/guess.json";
    public String vrvCardsUrl = getApiHost() + "v4/recommv5/vrvCards.json";

    public String qudanFlagUrl = getApiHost() + "v4/user/qudanFlag.json";

    public String playInfoUrl = getApiHost() + "gold/play/getPlayInfo.json";

    public String delMyQudianUrl=getApiHost()+"qudian/creation/delMyQudian.json";
    public String mutiDelQudianHisUrl=getApiHost()+"qudian/user/mutiDelQudianHis.json";
    public String hotQudianUrl=getApiHost()+"qudian/hot.json";
    public String followedQudianUrl=getApiHost()+"qudian/followed.json";
    public String userQudiansUrl=getApiHost()+"qudian/user/getUserQudians.json";
    
    public String getPlayLaterUrl=getApiHost()+"v4/user/getPlayLater.json";
    public String mutiDelPlayLaterUrl=getApiHost()+"v4/user/mutiDelPlayLater.json";
    public String addPlayLaterUrl=getApiHost()+"v4/user/addPlayLater.json";
    
    public String selectUsertrendsUrl=getApiHost()+"v4/user/selectUsertrends.json";
    
    public String topicHomeUrl=getApiHost()+"v4/recommv5/topicHome.json";
    public String topicVideoUrl=getApiHost()+"v4/recommv5/topicVideo.json";
    public String topicQudanUrl=getApiHost()+"v4/recommv5/topicQudan.json";
    public String topicArticleUrl=getApiHost()+"v4/recommv5/topicArticle.json";
    public String likeUrl=getApiHost()+"v4/user/like.json";
    public String cancelFavorUrl=getApiHost()+"v4/user/cancelLike.json";
    public String appConfigUrl=getApiHost()+"v4/config/appconfig.json";
    public String v5SyncLikeUrl=getApiHost()+"v4/user/v5synclike.json";
    public String uploadLikeTopicUrl=getApiHost()+"v4/user/uploadliketopic.json";
    public String recommTopicsUrl=getApiHost()+"v4/recommv5/topics.json";
    public String topicNavigationUrl=getApiHost()+"v4/topic/navigation.json";
    public String recommTabNavUrl=getApiHost()+"v4/nav/recommTabNav.json";
    public String recommTopicNavUrl=getApiHost()+"v4/nav/recommTopicNav.json";
    public String searchPguessUrl=getApiHost()+"v4/search/pguess.json";
    public String dislikeUrl=getApiHost()+"v4/recommv5/dislike.json";
    public String qudanSubCardsUrl=getApiHost()+"v4/user/qudanSubCards.json";
    public String qudanVideosUrl=getApiHost()+"v4/qudan/videos.json";
    public String cpVideoCardsUrl=getApiHost()+"v4/qudan/cpVideoCards.json";
    public String qudanVideoCardsUrl=getApiHost()+"v4/qudan/videoCards.json";
    public String jujiCardsUrl=getApiHost()+"gold/juji/jujiCards.json";
    public String addQdUrl=getApiHost()+"v4/user/addQD.json";
    public String delQdUrl=getApiHost()+"v4/user/delQD.json";
    public String recordWatchWidUrl=getApiHost()+"v4/qudan/recordWatchWid.json";
    public String recommQudanByVideoUrl=getApiHost()+"v4/video/recommQudanByVideo.json";
    public String saveVideoToQudanUrl=getApiHost()+"v4/user/mutiSaveVideo2Qudan.json";
    public String delMakeQudanVideoUrl=getApiHost()+"v4/user/delMakeQudanVideo.json";
    public String getCollectUrl=getApiHost()+"v4/user/getCollect.json";
    public String getPlayHistoryUrl=getApiHost()+"v4/user/getPlayHistory.json";
    public String getWatchHistoryUrl=getApiHost()+"v4/article/getWatchHistory.json";
    public String getFavArticlesUrl=getApiHost()+"v4/article/getFavArticles.json";

    public String recordQudianHisUrl=getApiHost()+"qudian/play/recordQudianHis.json";
    public String myQudianHisUrl=getApiHost()+"qudian/user/myQudianHis.json";
    
    public String uploadPushInfoUrl=getApiHost()+"v4/user/uploadPushInfo.json";
    public String subIndicatorRtUrl=getApiHost()+"v4/user/subIndicatorRT.json";
    public String optionalTopicUrl=getApiHost()+"qudian/creation/optionalTopic.json";
    public String loginUrl=getApiHost()+"v4/user/login.json";
    public String logoutUrl=getApiHost()+"v4/user/logout.json";
    public String updateProfileUrl=getApiHost()+"v4/user/updateprofile.json";
    public String createQudianUrl=getApiHost()+"qudian/creation/create.json";
    public String smsVerifyUrl=getApiHost()+"v4/v5register/sms_verify.json";
    public String registerPostUrl=getApiHost()+"v4/v5register/post.json";
    public String updatePgcTopicUrl=getApiHost()+"v4/v5register/updatePgcTopic.json";
    public String renameQudanUrl=getApiHost()+"v4/v5pgc/qudan/rename.json";
    public String syncUserDataUrl=getApiHost()+"v4/login/syncUserData.json";

    public String syncPlayHistoryUrl=getApiHost()+"v4/user/syncPlayHistory.json";
    public String subNoticeListUrl=getApiHost()+"v4/user/subNoticeList.json";
    public String guestInfoUrl=getApiHost()+"v4/user/guest_info.json";
    public String userOrPgcInfoUrl=getApiHost()+"v4/user/getUserOrPgcInfo.json";
    public String topicRootPgcUrl=getApiHost()+"v4/topic/topicRootPGC.json";
    public String dataflowSuccUrl=getApiHost()+"v4/user/0dataflowSucc.json";
    /**
     * These three are final, unlike the public fields around them, so other code can read them but
     * not reassign them.
     */
    public final String sendPhoneLoginUrl=getApiHost()+"v4/user/sendUserPhoneLogin.json";
    public final String phoneLoginUrl=getApiHost()+"v4/user/userPhoneLogin.json";
    public final String laobanAgreementUrl=getStaticUrl()+"agreement/laoban.html";

    public String bootstrapUrl = getApiHost() + "v4/bootstrap/general.json";
    public String adInfosUrl = getApiHost() + "adv4/material/getAdInfos.json";
    public String waquBootAdUrl = getApiHost() + "v4/recommv5/waquBootAd.json";
    public String newOpinionUrl = getApiHost() + "comment/new/opinion.json";
    public String opinionUrl = getApiHost() + "comment/opinion.json";
    public String opinionRespondUrl = getApiHost() + "comment/opinion/respond.json";
    public String delOpinionUrl = getApiHost() + "comment/del/opinion.json";
    public String noticeListUrl = getApiHost() + "notice/notice/list.json";
    public String receivedCommentUrl = getApiHost() + "v4/message/getReceivedComment.json";
    public String receivedPraiseUrl = getApiHost() + "v4/message/getReceivedPraise.json";
    public String sendCommentUrl = getApiHost() + "v4/message/getSendComment.json";
    public String pushVideosUrl = getApiHost() + "v4/message/getPushVideos.json";
    public String commentPraiseUrl = getApiHost() + "comment/praise.json";
    public String newOpinionInfoUrl = getApiHost() + "comment/new/opinion/information.json";
    public String opinionPraiseUrl = getApiHost() + "comment/opinion/praise.json";
    public String userVideoListUrl = getApiHost() + "v4/user/video/list.json";
    public String ajaxOfflineUrl = getApiHost() + "pgc/video/ajaxOffline.json";
    public String ajaxModifyUrl = getApiHost() + "pgc/video/ajaxModify.json";
    public String followUserUrl = getApiHost() + "live/user/followUser.json";
    public String cancelFollowUserUrl = getApiHost() + "live/user/cancelFollowUser.json";
    public String createSessionUrl = getApiHost() + "live/session/create_session.json";
    public String forenoticeStartLiveUrl = getApiHost() + "live/session/forenotice_start_live.json";
    public String endLiveUrl = getApiHost() + "live/session/end_live.json";
    public String liveInfoUrl = getApiHost() + "live/session/live_info.json";
    public String need2RegisterUrl = getApiHost() + "live/register/need2Register.json";
    public String uploadCreateUrl = getApiHost() + "upload/create.json";
    public String beforeLiveUrl = getApiHost() + "live/session/before_live.json";
    public String groupInfoUrl = getApiHost() + "live/callbackclient/getGroupInfo.json";
    public String groupInfosUrl = getApiHost() + "live/callbackclient/getGroupInfos.json";
    public String deletePosterUrl = getApiHost() + "live/poster/deletePoster.json";
    public String revokeLiveUrl = getApiHost() + "live/session/revoke_live.json";
    public String userInfoUrl = getApiHost() + "live/user/info.json";
    public String oldInfoUrl = getApiHost() + "live/register/old_info.json";
    public String checkCodeUrl = getApiHost() + "v4/sms/check_code.json";
    public String sendCodeUrl = getApiHost() + "v4/sms/send_code.json";
    public String allowJoinPublicUrl = getApiHost() + "live/groupnotice/allowJoinPublic.json";
    public String applyReopenGroupUrl = getApiHost() + "live/groupnotice/applyReopenGroup.json";
    public String applyJoinPublicUrl = getApiHost() + "live/groupnotice/applyJoinPublic.json";
    public String newPersonInfoUrl = getApiHost() + "live/user/getNewPersonInfo.json";
    public String liveTopicsUrl = getApiHost() + "live/session/live_topics.json";
    public String updateInfoUrl = getApiHost() + "v4/user/updateInfo.json";
    /** WeChat's account service: a sign-in code's token, then the account it names. */
    public String wxAccessTokenUrl = getWxApiUrl() + "sns/oauth2/access_token";
    public String wxUserInfoUrl = getWxApiUrl() + "sns/userinfo";
    public String deletePhotoUrl = getApiHost() + "live/photoAlbum/deletePhoto.json";
    public String agedAdUrl = getApiHost() + "adv4/play/agedAd.json";
    public String sensitiveWordUrl = getStaticUrl() + "live/sensitive_word.json";
    public String saveSrchQudanUrl = getApiHost() + "v4/user/saveSrchQudan.json";
    public String cancelSrchQudanUrl = getApiHost() + "v4/user/cancelSrchQudan.json";
    public String unbanMicUrl = getApiHost() + "live/mic/unbanMic.json";
    public String preVideoAdSkipUrl = getApiHost() + "v4/recommv5/preVideoAdSkip.json";
    public String userBadgeUrl = getApiHost() + "live/user/getUserBadge.json";
    public String donateVoiceUrl = getApiHost() + "live/session/donate_voice.json";
    public String endVoiceGiftUrl = getApiHost() + "live/session/endVoiceGift.json";
    public String recordChatUrl = getApiHost() + "live/session/recordChat.json";
    public String playbackRecommUrl = getApiHost() + "v4/nav/playbackRecomm.json";
    public String myFriendsUrl = getApiHost() + "v4/user/myFriends.json";
    public String privateLetterPagedUrl = getApiHost() + "v4/user/privateLetterPaged.json";
    public String friendSettingUrl = getApiHost() + "v4/user/getFriendSettingWadiamond.json";
    public String tuwenUrl = getApiHost() + "v4/user/tuwen.json";
    public String trendsDelUrl = getApiHost() + "v4/user/trendsDel.json";
    public String trendsUrl = getApiHost() + "v4/user/trends.json";
    public String tuwenDetailUrl = getApiHost() + "v4/user/v5TuwenDetail.json";
    public String dynamicListUrl = getApiHost() + "v4/dynamic/list.json";
    public String dynamicCleanUrl = getApiHost() + "v4/dynamic/clean.json";
    /**
     * Although it points at an HTML page, its base is getApiHost rather than getWapUrl or
     * getStaticUrl.
     */
    public String zhuanpanUrl = getApiHost() + "static/live/game/zhuanpan4.html";
    public String myQudiansUrl = getApiHost() + "qudian/creation/myQudians.json";
    public String relQudianUrl = getApiHost() + "qudian/play/relQudian.json";
    public String upvotedQudianUrl = getApiHost() + "qudian/play/upvotedQudian.json";
    public String cancelVotedQudianUrl = getApiHost() + "qudian/play/cancelVotedQudian.json";
    /**
     * The only endpoint with a complete hard-coded address, port included. No host getter is
     * involved, so neither the preferences nor getApiHost's release and debug switch change it.
     */
    public String searchTagsUrl = "http://203.0.113.8:9422/v4/search/srchTags.json";
    public String myTabOtherInfoUrl = getApiHost() + "v4/user/getMyTabOtherInfo.json";
    public String transferDataUrl = getApiHost() + "v4/aged/transferData.json";
    
    public String updateLocationUrl = getApiHost() + "v4/user/updateLocationInfo.json";
    public String articleInfoUrl = getApiHost() + "v4/article/getArticleInfo.json";
    public String recordWatchUrl = getApiHost() + "v4/article/recordWatch.json";
    public String favArticleUrl = getApiHost() + "v4/article/favArticle.json";
    public String mutiDelFavArticleUrl = getApiHost() + "v4/article/mutiDelFavArticle.json";
    public String mutiDelWatchUrl = getApiHost() + "v4/article/mutiDelWatch.json";
    public String vrvArticlesUrl = getApiHost() + "v4/recommv5/vrvArticles.json";

    public String moneyInfoUrl = getApiHost() + "gold/user/getMoneyInfo.json";
    public String boughtFilmsUrl = getApiHost() + "gold/user/getBoughtFilms.json";
    public String alipayAuthUrl = getApiHost() + "gold/user/getAlipayAuthUrl.json";
    public String bindMasterCodeUrl = getApiHost() + "gold/user/bindMasterCode.json";
    public String bindAlipayUrl = getApiHost() + "gold/user/bindAlipayAccount.json";
    public String bindWechatUrl = getApiHost() + "gold/user/bindWechatAccount.json";
    public String notificesUrl = getApiHost() + "gold/notice/getNotices.json";
    public String clearNoticeUrl = getApiHost() + "gold/notice/clearNotice.json";
    public String myPocketUrl = getApiHost() + "gold/user/getMyPocket.json";
    public String securityUrl = getApiHost() + "gold/user/getSecurity.json";
    public String transferBeforeUrl = getApiHost() + "gold/transfer/before.json";
    public String transferApplyUrl = getApiHost() + "gold/transfer/apply.json";
    public String activePupilsUrl = getApiHost() + "gold/pupil/getActivePupils.json";
    public String recVideoForPupilsUrl = getApiHost() + "gold/play/recVideoForPupils.json";
    public String lhOpUrl = getApiHost() + "gold/task/getLhOp.json";
    public String masterRecVideosUrl = getApiHost() + "gold/play/getMasterRecVideos.json";
    public String goldNavigationUrl = getApiHost() + "gold/recomm/navigation.json";
    public String goldHomeVideoUrl = getApiHost() + "gold/recomm/homeVideo.json";
    public String weekMoneyRankUrl = getApiHost() + "gold/rank/getWeekMoneyRank.json";
    public String totalMoneyRankUrl = getApiHost() + "gold/rank/getTotalMoneyRank.json";
    public String unreadNumUrl = getApiHost() + "gold/notice/getUnReadNum.json";
    public String shareInfoUrl = getApiHost() + "gold/task/getShareInfo.json";
    public String recordValidWatchUrl = getApiHost() + "gold/play/recordValidWatch.json";
    public String payForWatchUrl = getApiHost() + "gold/play/payForWatch.json";
    public String shareUrl = getApiHost() + "gold/task/share.json";
    public String uploadTelBookUrl = getApiHost() + "gold/user/uploadTelBook.json";
    public String talentShowUrl = getApiHost() + "gold/talent/show.json";

    /**
     * These HTML pages take their base from getWapUrl. That getter has its own url_wap_api
     * preference, separate from the API host, and falls back to wapHostUrl.
     */
    public String myWalletUrl = getWapUrl() + "static/aged/hb/myWallet2.html";
    public String wapUgcAgreementUrl = getWapUrl() + "ugc/agreement.html";
    public String game4TigerUrl = getWapUrl() + "static/aged/hb/game4tiger.html";
    public String game4TurnUrl = getWapUrl() + "static/aged/hb/game4turn.html";
    public String pupilsPageUrl = getWapUrl() + "static/aged/hb/pupils.html";
    public String taskCenterUrl = getWapUrl() + "static/aged/hb/taskCenter.html";
    public String guideIncome2Url = getWapUrl() + "static/aged/hbs/guide-income2.html";
    public String mallUrl = getWapUrl() + "static/aged/hb/mall.html";
    public String guideIncomeUrl = getWapUrl() + "static/aged/hbs/guide-income.html";
    public String guideCertUrl = getWapUrl() + "static/aged/hbs/guide-cert.html";
    public String feedContentUrl = getWapUrl() + "static/aged/hb/feed-content.html";
    public String face2faceUrl = getWapUrl() + "static/aged/hbs/face2face.html";


    /**
     * Creates the shared instance on the first call and returns that same object afterward.
     * Construction reads stored preferences for many fields, so the first call needs Prefs to be
     * usable.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * Picks the main API base. Release builds always use wakuApiUrl; otherwise the app_common_host
     * preference decides, and a missing value counts as offline. For example, "offline" or unset
     * gives offlineHostUrl, "online" gives wakuApiUrl, and any other text such as "test" gives
     * fallbackHostUrl. The preference is read again for each comparison.
     */
    public String getApiHost() {
        if (AppConfig.RELEASE) {
            return wakuApiUrl;
        } else if ("offline".equals(Prefs.getString("app_common_host", "offline"))){
            return offlineHostUrl;
        } else if ("online".equals(Prefs.getString("app_common_host", "offline"))){
            return wakuApiUrl;
        }
        return fallbackHostUrl;
    }

    /**
     * Unlike the other getters, its default is a literal rather than a host field, so it does not
     * depend on field order.
     */
    public String getWxApiUrl() {
        return Prefs.getString("url_wx_api", "https://api.weixin.qq.com/");
    }

    /**
     * Each getter from here down returns the stored preference under its own key and falls back to
     * its paired host field only when nothing is stored. The field initializers above call these
     * getters, so each host field they name must be declared earlier.
     */
    public String getFeedbackUrl() {
        return Prefs.getString("url_feedback_api", feedbackHostUrl);
    }

    public String getOpUrl() {
        return Prefs.getString("url_op_api", opHostUrl);
    }

    public String getStaticUrl() {
        return Prefs.getString("url_static_api", staticHostBackupUrl);
    }

    /**
     * Falls back to imgHostUrl, while getImgUrl falls back to staticHostUrl. The two preference
     * keys are independent.
     */
    public String getPicStatUrl() {
        return Prefs.getString("url_picstat_api", imgHostUrl);
    }

    public String getStatUrl() {
        return Prefs.getString("url_stat_api", statHostUrl);
    }

    public String getImgUrl() {
        return Prefs.getString("url_img_api", staticHostUrl);
    }

    public String getAppUpdateUrl() {
        return Prefs.getString("url_app_update_api", appUpdateHostUrl);
    }

    public String getMobileUrl() {
        return Prefs.getString("url_m_api", mobileHostUrl);
    }

    public String getWapUrl() {
        return Prefs.getString("url_wap_api", wapHostUrl);
    }

    /**
     * Appends the pairs to url as a query string. Pairs with an empty name or value are skipped,
     * the first kept pair opens with ?, the rest join with &, and only the values are URL-encoded.
     * For example, url a/b.json with x="1 2", y="" and z="q" gives a/b.json?x=1+2&z=q. An empty
     * url yields only the query, and an empty params list returns the url alone.
     */
    public String buildUrl(List<NameValuePair> params, String url) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(url)) {
            sb.append(url);
        }
        if (CommonUtils.isEmpty(params)) {
            return sb.toString();
        }

        int size = params.size();
        boolean first = true;
        for (int i = 0; i < size; i++) {
            NameValuePair p = params.get(i);
            // Skipping here lets callers pass optional parameters with empty values and have them
            // drop out. The first flag flips only on a kept pair, so a skipped leading pair never
            // leaves a stray &.
            if (StringUtils.isEmpty(p.getName()) || StringUtils.isEmpty(p.getValue())) {
                continue;
            }
            sb.append(first ? "?" : "&");
            first = false;
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into +. Names are appended unencoded, so they must already be URL-safe.
            sb.append(p.getName()).append("=").append(URLEncoder.encode(p.getValue()));
        }
        String reqUrl = sb.toString();
        // Only reached when params is non-empty, so bare URLs come back without this debug log.
        Logger.debug("request url ------> " + reqUrl);
        return reqUrl;
    }

    /**
     * Serializes the pairs in list order as one flat JSON object whose values are all strings.
     * Unlike buildUrl it skips no pair, so empty values appear as "". For example, a=x"y and b=1
     * give {"a":"x\"y","b":"1"}, and an empty params list gives {}.
     */
    public String toJsonString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (CommonUtils.isEmpty(params)) {
            sb.append("}");
            return sb.toString();
        }
        int size = params.size();
        for (int i = 0; i < size; i++) {
            NameValuePair p = params.get(i);
            // escapeJson returns null for a null name or value, and appending a null String to a
            // StringBuilder writes the text null, which then ends up inside the quotes.
            sb.append('"').
                    append(escapeJson(p.getName())).
                    append('"').
                    append(":").
                    append('"').
                    append(escapeJson(p.getValue())).
                    append('"');
            // The comma goes after every pair except the last, decided by index. That works only
            // because the loop skips nothing; adding a skip would need a first-pair flag like the
            // one in buildUrl.
            if (i != size - 1) {
                sb.append(",");
            }
        }
        String reqUrl = sb.append("}").toString();
        return reqUrl;
    }

    /**
     * Escapes a string for use inside a JSON string literal. A quote or backslash gets a leading
     * backslash; newline, carriage return and tab get their short escapes; every other character
     * below 0x20 becomes a u escape with four lowercase hex digits. Everything else, non-ASCII
     * included, is copied unchanged.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }
}
