/*
 * Plays one video at a time and lets the user move on to related, playlist or local videos. Static
 * launchers open it from a wid, a wid plus playlist, a Video or a card; each first drops taps
 * within two seconds of the last launch, then sends the intent and logs an "ldwc" event. onCreate
 * reads the extras, and setupPlayback then does one of three things: it reuses the video the audio
 * service already holds, fetches media info for a bare wid, or builds the UI and posts
 * MSG_LOAD_VIDEO. Switches go through switchToVideo and updateCurrentVideo, which rebuild the
 * fragments and may hold playback behind a playlist popup. The handler, media-info callbacks,
 * popups and receiver all share the video, fromFlag and playerHelper fields.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.ad.model.WaquPreAd;
import com.belvilor.android.general_aged.audio.player.AudioService;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.PreLiveVideoContent;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;
import com.belvilor.android.general_aged.player.mc.PlayController;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;
import com.belvilor.android.general_aged.ui.extendviews.PlayGuideView;
import com.belvilor.android.general_aged.ui.fragments.LocalVideosFragment;
import com.belvilor.android.general_aged.ui.fragments.RelateVideoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AppStartup;
import unnamed.AudioServiceHelper;
import unnamed.CacheUtils;
import unnamed.CallbackList;
import unnamed.CommonUtils;
import unnamed.ConfigSyncManager;
import unnamed.DaoManager;
import unnamed.DialogUtils;
import unnamed.EventTracker;
import unnamed.NextPlayInfo;
import unnamed.NextVideoSelector;
import unnamed.Logger;
import unnamed.MediaInfoFetcher;
import unnamed.NetworkUtil;
import unnamed.PlaylistService;
import unnamed.PlayerHelper;
import unnamed.ProgressDialogUtils;
import unnamed.PrefUtil;
import unnamed.PushNotifyHelper;
import unnamed.QudanPopup;
import unnamed.ResultCallback;
import unnamed.RootPathManager;
import unnamed.StringUtils;
import unnamed.TopicHelper;
import unnamed.TopicService;
import unnamed.WeakRefHandler;

public class PlayActivity extends BaseAdActivity {
    /**
     * Codes posted to PlayHandler: MSG_LOAD_VIDEO runs reloadVideo and MSG_UPDATE_VIDEO runs
     * startPlayerForVideo, and handleMessage ignores any other code.
     */
    public static final int MSG_LOAD_VIDEO   = 1000;
    public static final int MSG_UPDATE_VIDEO = 1001;
    public static final int MSG_RETRY        = 1002;

    public static final int PLAY_MODE_SINGLE = 1;
    public static final int PLAY_MODE_LOOP   = 3;

    /**
     * Created in setupPlayback, so anything that posts to it must run after onCreate has passed
     * the missing-video check.
     */
    private PlayHandler handler;

    /**
     * Current video. It is replaced by updateCurrentVideo, by applyMediaInfo when showProgress is
     * true, and by onRestoreInstanceState. Most methods dereference it without a check once the
     * player UI is built.
     */
    private Video video;

    /**
     * Last answer from nextVideoFinder; swapRelateFragment reads its type, so playNextVideo must
     * set it before that call.
     */
    private NextPlayInfo                 nextVideoResult;
    /**
     * Stack of past videos filled by pushCurrentVideo; getPreviousVideo reads the entry just below
     * the top. videoHistoryIds records the same wids in order.
     */
    private Stack<Video>                 videoHistory;
    private CallbackList<String>         videoHistoryIds;
    /**
     * Seeded with the first video's wid in initPlayController.
     */
    private List<String>                 videoIds;
    /**
     * Ids of playlists whose tag the user removed in the popup; showPlaylistDialogIfNeeded no
     * longer holds playback for them. Cleared in onDestroy.
     */
    private CallbackList<String>         shownPlaylistIds;
    public  NextVideoSelector            nextVideoFinder;
    private TopicHelper                  topicHelper;
    /**
     * Built on the first loadMediaInfo call with completeProgress and reused later; while it is
     * showing, new blocking loads are refused.
     */
    private ProgressDialog               loadingDialog;

    public PlayerHelper playerHelper;
    public PlayGuideView playGuideView;
    private ActionReceiver actionReceiver;
    /**
     * videoWid comes from the "wid" extra or the scheme uri; playlistId comes from "pid" or the
     * uri's "qdid".
     */
    private String videoWid, playlistId;

    /**
     * Start offset passed in by startWithCard through the "start" extra; 0 when absent.
     */
    public int startPosition;

    /**
     * fromFlag holds one of the flag_from_* strings; it is first set by resolveSourceFlag and then
     * by each updateCurrentVideo, and it decides whether the relate fragment survives a switch.
     */
    public String filterCid, query, fromFlag;
    /**
     * isFirstLaunch is cleared after onFirstLaunchRequests runs once; openedFromScheme makes
     * finish reopen the launch screen.
     */
    public boolean isFirstLaunch, openedFromScheme, showComment;

    /***
     * 通过视频wid启动
     */
    public static void startByWid(Context context, String wid, int pos, String sourceRefer, boolean showComment) {
        // isRecentlyOpened stamps the time itself when it returns false, so it must run before
        // anything else; a second launch within 2 s returns without opening or logging.
        if (isRecentlyOpened()) {
            return;
        }

        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("showComment", showComment);
        context.startActivity(intent);

        // The kept-video record feeds the "dl" tag, which is 1 only when a record exists with
        // keepDownload equal to 2, else 0.
        KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keepVideo = keepVideoDao.load(wid);

        // "dd" is 1 when the wid is in the cache. Fields with no value here are still sent as
        // empty "key:" entries.
        EventTracker.getInstance().track("ldwc",
                new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                        "pos:" + pos,
                        "wid:" + wid,
                        "refer:" + sourceRefer,
                        "ctag:",
                        "tid:",
                        "islik:",
                        "query:",
                        "bdid:",
                        "qdid:",
                        "seq:",
                        "dd:" + (CacheUtils.isCached(wid) ? 1 : 0),
                        "dl:" + ((keepVideo == null || keepVideo.keepDownload != 2) ? 0 : 1)});
    }

    /***
     * 通过播放列表和视频wid启动
     */
    public static void startByWidAndPlaylist(Context context, String wid, String playlistId, String sourceRefer, boolean isFirstLaunch) {
        // Same throttle as the other launchers; each successful call moves the shared timestamp
        // forward.
        if (isRecentlyOpened()) {
            return;
        }

        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("pid", playlistId);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("isFirstLaunch", isFirstLaunch);
        context.startActivity(intent);

        KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keepVideo = keepVideoDao.load(wid);

        // This launcher has no list position, so pos is logged as -1, and the playlist id goes
        // into "qdid".
        EventTracker.getInstance().track("ldwc",
                new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                        "pos:" + -1,
                        "wid:" + wid,
                        "refer:" + sourceRefer,
                        "ctag:",
                        "tid:",
                        "islik:",
                        "query:",
                        "bdid:",
                        "qdid:" + playlistId,
                        "seq:",
                        "dd:" + (CacheUtils.isCached(wid) ? 1 : 0),
                        "dl:" + ((keepVideo == null || keepVideo.keepDownload != 2) ? 0 : 1)});
    }

    /***
     * 直接启动
     */
    public static void startWithVideo(Context context, Video video, int pos, String sourceRefer,
                                      boolean showComment) {
        if (isRecentlyOpened()) {
            return;
        }

        // The sequence id is stamped before the video is put into the intent, so the "seq" logged
        // here matches the one the activity receives.
        video.sequenceId = System.currentTimeMillis();
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("extra_video", video);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("showComment", showComment);
        // From an Activity it starts for result with request code 100; any other Context has no
        // task to join, so NEW_TASK is required, with CLEAR_TOP added.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // "qdid" takes the qudan id when one is set, else the playlist string, else an empty
        // string.
        Topic topic = video.getTopic();

        KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keepVideo = keepVideoDao.load(video.wid);

        EventTracker.getInstance().track("ldwc",
                new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                        "pos:" + pos,
                        "wid:" + video.wid,
                        "refer:" + sourceRefer,
                        "ctag:" + video.ctag,
                        "tid:" + (topic == null ? "" : topic.cid),
                        "referCid:",
                        "islik:",
                        "query:",
                        "bdid:" + video.bdid,
                        "qdid:" + (video.qudan == null ? (StringUtils.isEmpty(video.playlist) ? "" : video.playlist) : video.qudan.id),
                        "seq:" + video.sequenceId,
                        "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0),
                        "dl:" + ((keepVideo == null || keepVideo.keepDownload != 2) ? 0 : 1)});
    }

    /***
     * 直接启动
     */
    public static void startWithVideoAndQuery(Context context, Video video, int pos, String sourceRefer,
                                              String referCid, String query, String islik) {
        if (isRecentlyOpened()) {
            return;
        }

        // Stamped before the intent is built so that the logged "seq" and the delivered video
        // agree.
        video.sequenceId = System.currentTimeMillis();
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("extra_video", video);
        intent.putExtra("source_refer", sourceRefer);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Topic topic = video.getTopic();

        KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keepVideo = keepVideoDao.load(video.wid);

        EventTracker.getInstance().track("ldwc",
                new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                        "pos:" + pos,
                        "wid:" + video.wid,
                        "refer:" + sourceRefer,
                        "ctag:" + video.ctag,
                        "tid:" + (topic == null ? "" : topic.cid),
                        "referCid:" + referCid,
                        "islik:" + islik,
                        "query:" + query,
                        "bdid:" + video.bdid,
                        "qdid:" + (video.qudan == null ? (StringUtils.isEmpty(video.playlist) ? "" : video.playlist) : video.qudan.id),
                        "seq:" + video.sequenceId,
                        "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0),
                        "dl:" + ((keepVideo != null && keepVideo.keepDownload == 2) ? 1 : 0)});
    }

    /***
     * 直接启动
     */
    public static void startWithCard(Context context, CardContent.Card card, int pos, String sourceRefer,
                                     String referCid, String query, String islik) {
        if (isRecentlyOpened()) {
            return;
        }

        // The card's video gets the stamp; the card's start offset and filterCid ride along as
        // extras and become startPosition and filterCid.
        card.video.sequenceId = System.currentTimeMillis();
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("extra_video", card.video);
        intent.putExtra("source_refer", sourceRefer);
        intent.putExtra("start", card.start);
        intent.putExtra("filterCid", card.filterCid);
        intent.putExtra("query", query);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Topic topic = card.video.getTopic();

        KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo keepVideo = keepVideoDao.load(card.video.wid);

        EventTracker.getInstance().track("ldwc",
                new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                        "pos:" + pos,
                        "wid:" + card.video.wid,
                        "refer:" + sourceRefer,
                        "ctag:" + card.video.ctag,
                        "tid:" + (topic == null ? "" : topic.cid),
                        "referCid:" + referCid,
                        "islik:" + islik,
                        "query:" + query,
                        "bdid:" + card.video.bdid,
                        "qdid:" + (card.video.qudan == null ? (StringUtils.isEmpty(card.video.playlist) ? "" : card.video.playlist) : card.video.qudan.id),
                        "seq:" + card.video.sequenceId,
                        "dd:" + (CacheUtils.isCached(card.video.wid) ? 1 : 0),
                        "dl:" + ((keepVideo != null && keepVideo.keepDownload == 2) ? 1 : 0)});
    }

    /***
     * 判断是否频繁打开播放页面
     */
    private static boolean isRecentlyOpened() {
        // A stored 0 means never opened, so the first launch always passes.
        long lastObtainTimeStamp = PrefUtil.getLong("sp_open_video_timestamp", 0L);

        boolean result = false;
        if (lastObtainTimeStamp > 0) {
            // Example: stored 10,000 ms and now 11,500 ms gives a gap of 1,500, which is under
            // 2,000, so the result is true and the stamp stays at 10,000; a tap at 12,100 then
            // passes. Math.abs also treats a clock moved backwards as recent.
            if (Math.abs(System.currentTimeMillis() - lastObtainTimeStamp) < 2 * 1000) {
                result = true;
            }
        }

        if (!result) {
            PrefUtil.putLong("sp_open_video_timestamp", System.currentTimeMillis());
        }

        return result;
    }

    /**
     * "pplays" when the player is not built yet or its state is 1, otherwise "pplayb"; the popups
     * and event tags take their refer from this.
     */
    @Override
    public String getRefer() {
        if (playerHelper == null) {
            return "pplays";
        }
        return playerHelper.getState() == 1 ? "pplays" : "pplayb";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must come before the wid check; with neither a wid nor a video carrying
        // a wid, the activity shows a toast and finishes before any playback state exists.
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        setContentView(R.layout.layer_play_video);
        readIntentExtras();
        DlnaHelper.getInstance();
        initPlayGuide();

        if (StringUtils.isEmpty(videoWid) && (video == null || StringUtils.isEmpty(video.wid))) {
            CommonUtils.showToast(this, "视频无法播放", 0);
            finish();
            return;
        }
        ConfigSyncManager.getInstance().setRefer("pplays");
        PushNotifyHelper.bindActivity(this);
        setupPlayback();
        // The root path is resolved on a plain background thread so the main thread is not
        // blocked.
        new Thread(RootPathManager::resolveRootPath).start();
    }

    private void setupPlayback() {
        // The handler and playlist-id list are created before the branches, since every branch may
        // post messages or show the popup.
        handler = new PlayHandler(this);
        shownPlaylistIds = new CallbackList<>();

        // If the audio service already holds this wid, the player UI is attached to it instead of
        // loading again. The service is paused and stopped only when it is neither playing nor
        // paused, and the video is taken from the service when none was passed.
        if (isPlayingCurrent()) {
            if (!AudioServiceHelper.getInstance().isPlaying()
                    && !AudioServiceHelper.getInstance().isPaused()) {
                AudioServiceHelper.getInstance().pause();
                AudioServiceHelper.getInstance().stop();
            }
            if (video == null) {
                video = AudioServiceHelper.getInstance().getCurrentVideo();
            }
            initPlayerUi();
        } else {
            // Otherwise the service is stopped. A bare wid must fetch media info first, because
            // showProgress true makes applyMediaInfo install the video and build the UI. A passed
            // Video builds the UI at once and then posts a load.
            AudioService.stop(this);
            if (StringUtils.isNotEmpty(videoWid)) {
                loadMediaInfo(true, true);
            } else if (video != null) {
                initPlayerUi();
                handler.sendEmptyMessage(MSG_LOAD_VIDEO);
            }
        }
    }

    /**
     * Toggles the guide overlay once at start; onBackPressed hides it again while it is visible.
     */
    private void initPlayGuide() {
        playGuideView = (PlayGuideView) findViewById(R.id.view_play_guide);
        if (playGuideView != null) {
            playGuideView.toggle();
        }
    }

    /**
     * Compares the service's current wid with videoWid when set, else with video.wid; false when
     * there is no service instance or it holds no video.
     */
    public boolean isPlayingCurrent() {
        boolean isPlayingCurrent = false;
        if (AudioServiceHelper.getInstance() != null) {
            Video currentVideo = AudioServiceHelper.getInstance().getCurrentVideo();
            if (currentVideo != null) {
                if (StringUtils.isNotEmpty(videoWid)) {
                    if (videoWid.equals(currentVideo.wid)) {
                        isPlayingCurrent = true;
                    }
                } else {
                    if (video != null && StringUtils.isNotEmpty(video.wid) &&
                            video.wid.equals(currentVideo.wid)) {
                        isPlayingCurrent = true;
                    }
                }
            }
        }
        return isPlayingCurrent;
    }

    /***
     * 初始化播放视图
     */
    private void initPlayerUi() {
        resolveSourceFlag();
        initPlayController();
        initFragments();
        registerActionReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current video is saved; onRestoreInstanceState puts it back into the field.
        outState.putSerializable("video", video);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        video = (Video) savedInstanceState.getSerializable("video");
    }

    /***
     * 播放快照贴片
     */
    public void playSnap(Snap snap) {
        // Runs only when the snap has a non-empty play url; the snap is wrapped as a "small_snap"
        // pre-ad and handed to showPreAd.
        if (snap != null && snap.playUrl != null && !StringUtils.isEmpty(snap.playUrl.url)) {
            PreLiveVideoContent content = new PreLiveVideoContent();
            content.small = new WaquPreAd();
            content.small.adType = "small_snap";
            content.small.snap = snap;
            showPreAd(content.small);
        }
    }

    /***
     * 获取启动参数
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        // Intent extras win over a deep link, which the branch below reads only when neither a wid
        // nor a video arrived.
        video = (Video) intent.getSerializableExtra("extra_video");
        videoWid = intent.getStringExtra("wid");
        playlistId = intent.getStringExtra("pid");
        startPosition = intent.getIntExtra("start", 0);

        filterCid = intent.getStringExtra("filterCid");
        query = intent.getStringExtra("query");
        isFirstLaunch = intent.getBooleanExtra("isFirstLaunch", false);
        showComment = intent.getBooleanExtra("showComment", false);

        Uri uri = getIntent().getData();
        if (uri != null && StringUtils.isEmpty(videoWid) && video == null
                && "waquaged".equals(uri.getScheme())) {
            videoWid = uri.getQueryParameter("wid");
            this.playlistId = uri.getQueryParameter("qdid");
            openedFromScheme = true;

            String channel = PrefUtil.getChannel();
            // The launch logging runs only for the "general_and" channel.
            if (!StringUtils.isEmpty(channel) && "general_and".equals(channel)) {
                AppStartup.initAdLogging(false);
                EventTracker.getInstance().track("lh", new String[]{"refer:" + getRefer(), "source:mqing"});
            }
        }
    }

    private void resolveSourceFlag() {
        // The first match wins. Example: refer "psresult_v2" with an empty juid and an empty
        // playlist gives the search flag, but the same refer with a playlist set gives the
        // playlist flag.
        if ("pmym_f".equals(mSourceRefer)
                || "pmym_f_u".equals(mSourceRefer)) {
            fromFlag = "flag_from_kept_video";
        } else if (StringUtils.isNotEmpty(video.juid)) {
            fromFlag = "flag_from_ju_video";
        } else if (StringUtils.isNotEmpty(video.playlist)) {
            fromFlag = "flag_from_playlist_video";
        } else if (StringUtils.isNotEmpty(mSourceRefer) && (mSourceRefer.startsWith("psresult_v")
                || mSourceRefer.startsWith("psresult_all"))) {
            fromFlag = "flag_from_search_video";
        } else {
            fromFlag = "flag_from_relate_video";
        }
    }

    /***
     * 初始化播放控制器
     */
    private void initPlayController() {
        // History and id lists are rebuilt on each call, so a second initPlayerUi starts them
        // again from the current video.
        videoHistory = new Stack<>();
        videoHistoryIds = new CallbackList<>();

        videoIds = new ArrayList<>();
        videoIds.add(video.wid);

        // The controller comes from the layout and is wrapped by PlayerHelper; init runs before
        // setupViews, and the callback is attached last.
        PlayController playController = (PlayController) findViewById(R.id.play_controller);
        playerHelper = new PlayerHelper(playController);
        playerHelper.init();
        playController.setupViews();

        nextVideoFinder = new NextVideoSelector(this);

        playerHelper.setCallback(new PlayerCallback2());
    }

    /***
     * 初始化相关视频与本地视频Fragment
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Both fragments are added, and showRelateVideos then decides which frame is visible.
        RelateVideoFragment relateVideoFragment = RelateVideoFragment.newInstance(getReferSeq());
        LocalVideosFragment localFragment = LocalVideosFragment.newInstance(video, getReferSeq());
        transaction.add(R.id.frame_relate_video, relateVideoFragment);
        transaction.add(R.id.frame_local_video, localFragment);
        // If the commit throws, for example after state has been saved, the error is logged and
        // the activity goes on without the new fragments.
        try {
            transaction.commit();
        } catch (Exception e) {
            Logger.error(e);
        }

        // With a network the relate frame is shown; without one the local videos frame is shown.
        showRelateVideos(NetworkUtil.isNetworkAvailable(this));
    }

    /***
     * 注册广播接收器
     */
    private void registerActionReceiver() {
        // ActionReceiver acts on the two topic actions; the playlist-update action is received but
        // not handled there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_topic");
        filter.addAction("action_save_topic");
        filter.addAction("action_playlist_update");
        actionReceiver = new ActionReceiver();
        registerReceiver(actionReceiver, filter);
    }

    /***
     * 获取当前视频
     */
    public Video getVideo() {
        return video;
    }

    public String getSourceFlag() {
        return fromFlag;
    }

    /***
     * 获取历史视频id列表
     */
    public CallbackList<String> getVideoHistoryIds() {
        return videoHistoryIds;
    }

    /***
     * 获取视频id列表
     */
    public List<String> getVideoIds() {
        return videoIds;
    }

    public int getPlayerState() {
        return playerHelper.getState();
    }

    /***
     * 通知更新评论
     */
    public void refreshRelateFragment() {
        // Acts only when the relate fragment exists and is visible; refreshRelateFragment,
        // updateRelateFragment and resetRelateFragment share this guard.
        RelateVideoFragment relateVideoFragment = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
        if (relateVideoFragment != null && relateVideoFragment.isVisible()) {
            relateVideoFragment.loadPlayListComments();
        }
    }

    public void updateRelateFragment() {
        RelateVideoFragment relateVideoFragment = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
        if (relateVideoFragment != null && relateVideoFragment.isVisible()) {
            relateVideoFragment.refreshComments();
        }
    }

    /*重置评论区域*/
    public void resetRelateFragment() {
        RelateVideoFragment relateVideoFragment = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
        if (relateVideoFragment != null && relateVideoFragment.isVisible()) {
            relateVideoFragment.releaseComments();
        }
    }

    /***
     * 将当前视频压入历史记录中
     */
    public void pushCurrentVideo() {
        // The stack is created on demand, so this may be called before initPlayController; the wid
        // is appended to videoHistoryIds as well.
        if (videoHistory == null) {
            videoHistory = new Stack<>();
        }
        videoHistory.push(video);
        videoHistoryIds.add(video.wid);
    }

    public PlayList getRelatePlaylist() {
        RelateVideoFragment relateVideoFragment = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
        if (relateVideoFragment != null && relateVideoFragment.isVisible()) {
            return relateVideoFragment.getPlayList();
        }
        return null;
    }

    /***
     * 获取上次播放视频
     */
    public Video getPreviousVideo() {
        if (videoHistory == null) {
            videoHistory = new Stack<>();
        }
        // Index size-2 is the entry below the top. Example: with three entries it returns index 1;
        // with fewer than two it returns null.
        return videoHistory.size() < 2 ? null : videoHistory.get(videoHistory.size() - 2);
    }

    /***
     * 播放下一个视频
     */
    public void playNextVideo(int kind) {
        // With no next video or while finishing, the fragment named by the result type is rebuilt,
        // a toast is shown and play mode is set to 1. Otherwise the player is prepared and the
        // switch is made.
        nextVideoResult = nextVideoFinder.getNextVideo();
        if (nextVideoResult.video == null || isFinishing()) {
            swapRelateFragment();
            CommonUtils.showToast(mContext, "没有下一个啦！", 0);
            playerHelper.getController().setPlayMode(1, false);
        } else {
            playerHelper.prepare(false, false);
            String flagFrom = fromFlag;
            // A next video found from related videos that shares the current playlist is treated
            // as a playlist video. Example: current playlist "p1" and next playlist "p1" gives the
            // playlist flag.
            if ("flag_from_relate_video".equals(flagFrom)) {
                flagFrom = (StringUtils.isNotEmpty(video.playlist) && video.playlist.equals(nextVideoResult.video.playlist))
                        ? "flag_from_playlist_video"
                        : fromFlag;
            }
            // Position codes: kind 0 gives -5 and other kinds give -4. switchToVideo marks -3 and
            // -5 as auto play and -2 and -4 as click play, and reportPlayEvent logs -4 and -5 as
            // "pn".
            int pos = kind == 0 ? -5 : -4;
            switchToVideo(nextVideoResult.video, pos, getRefer(), flagFrom);
        }
    }

    private void swapRelateFragment() {
        // Type 1 rebuilds the relate fragment and shows its frame; any other type rebuilds the
        // local fragment and shows that frame.
        int current = nextVideoResult.type;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment relateFragment = fm.findFragmentById(R.id.frame_relate_video);
        Fragment localFragment = fm.findFragmentById(R.id.frame_local_video);

        if (current == 1) {
            if (relateFragment != null) {
                transaction.remove(relateFragment);
            }
            transaction.add(R.id.frame_relate_video, RelateVideoFragment.newInstance(getReferSeq()));
        } else {
            if (localFragment != null) {
                transaction.remove(localFragment);
            }
            transaction.add(R.id.frame_local_video, LocalVideosFragment.newInstance(video, getReferSeq()));
        }
        try {
            transaction.commit();
        } catch (Exception e) {
            Logger.error(e);
        }
        showRelateVideos(current == 1 ? true : false);
    }

    /***
     * 显示/隐藏相关视频与本地视频fragment
     */
    private void showRelateVideos(boolean isShow) {
        // Exactly one of the two frames is visible after each call.
        if (isShow) {
            findViewById(R.id.frame_local_video).setVisibility(View.GONE);
            findViewById(R.id.frame_relate_video).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.frame_relate_video).setVisibility(View.GONE);
            findViewById(R.id.frame_local_video).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the given video has the same wid as the current one and that wid is cached.
     */
    public boolean isKeptVideo(Video video) {
        return video != null && video.wid != null && this.video != null &&
                video.wid.equals(this.video.wid) && CacheUtils.isCached(video.wid);
    }

    public boolean isCurrentVideo(Video video) {
        return (video != null && video.wid != null && this.video != null) ? video.wid.equals(this.video.wid) : false;
    }

    /***
     * 播放指定视频
     */
    public void playVideoManually(Video video) {
        // Manual picks keep the current fromFlag and log pos 0, with the video's own wid as refer,
        // through updateCurrentVideo.
        if (video != null) {
            analyticsDisEvent();
            resetReferSeq();
            video.sequenceId = System.currentTimeMillis();
            updateCurrentVideo(video, 0, fromFlag, video.wid);
        }
    }

    /***
     * 切换到相关视频
     */
    public void switchToVideo(Video video, int pos, String sourceReferId, String flagFrom) {
        // The referring wid is captured before updateCurrentVideo replaces this.video.
        String referWid = this.video.wid;

        analyticsDisEvent();
        resetReferSeq();
        video.sequenceId = System.currentTimeMillis();

        mSourceRefer = sourceReferId;
        if (playerHelper != null && playerHelper.getController() != null) {
            // Sets the controller's auto-play and click-play flags from the position code before
            // the new video is installed.
            playerHelper.getController().setAutoPlayFLay(pos == -3 || pos == -5);
            playerHelper.getController().setClickPlayFLay(pos == -2 || pos == -4);
        }
        boolean canPlay = updateCurrentVideo(video, pos, flagFrom, referWid);
        // pos -1 only updates the UI. canPlay is false when the playlist popup was shown instead,
        // and its dismiss listener then posts the load and logs the event.
        if (pos != -1 && canPlay) {
            handler.sendEmptyMessage(MSG_LOAD_VIDEO);
            reportPlayEvent(video, pos, referWid);
        }
    }

    /***
     * 上报播放相关事件
     */
    private void reportPlayEvent(Video video, int pos, String referWid) {
        // Negative positions are in-page switches: -2 and -3 log "pp" with ptype 1 for -2, and
        // other negatives log "pn" with ptype 1 for -4. Zero and above log "ldwc" with the
        // referring wid.
        if (pos < 0) {
            KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
            KeepVideo keepVideo = keepVideoDao.load(video.wid);

            if (pos == -2 || pos == -3) {
                EventTracker.getInstance().track("pp",
                        new String[]{
                                "wid:" + video.wid,
                                "ctag:" + video.ctag,
                                "seq:" + video.sequenceId,
                                "refer:" + mSourceRefer,
                                "ptype:" + (pos == -2 ? 1 : 0),
                                "qdid:" + (StringUtils.isEmpty(video.playlist) ? "" : video.playlist),
                                "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0),
                                "dl:" + ((keepVideo != null && keepVideo.keepDownload == 2) ? 1 : 0)
                        });
            } else {
                EventTracker.getInstance().track("pn",
                        new String[]{
                                "wid:" + video.wid,
                                "ctag:" + video.ctag,
                                "seq:" + video.sequenceId,
                                "refer:" + mSourceRefer,
                                "ptype:" + (pos == -4 ? 1 : 0),
                                "qdid:" + (StringUtils.isEmpty(video.playlist) ? "" : video.playlist),
                                "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0),
                                "dl:" + ((keepVideo != null && keepVideo.keepDownload == 2) ? 1 : 0)
                        });
            }
        } else {
            Topic topic = video.getTopic();
            KeepVideoDao keepVideoDao = DaoManager.getDao(KeepVideoDao.class);
            KeepVideo keepVideo = keepVideoDao.load(video.wid);

            EventTracker.getInstance().track("ldwc",
                    new String[]{"type:" + PrefUtil.getString("local_play_first", "ijkplay"),
                            "pos:" + pos,
                            "wid:" + video.wid,
                            "refer:" + mSourceRefer,
                            "ctag:" + video.ctag,
                            "tid:" + (topic == null ? "" : topic.cid),
                            "qdid:" + (StringUtils.isEmpty(video.playlist) ? "" : video.playlist),
                            "seq:" + video.sequenceId,
                            "referWid:" + referWid,
                            "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0),
                            "dl:" + ((keepVideo != null && keepVideo.keepDownload == 2) ? 1 : 0)});
        }
    }

    /***
     * 更新当前播放视频
     */
    private boolean updateCurrentVideo(Video video, int pos, String flagFrom, String referWid) {
        // hasPlaylist means the relate fragment can be kept, and fromRelate means the choice came
        // from the related list.
        boolean canPlay = true;

        boolean hasPlaylist = false;
        boolean fromRelate;
        // A related pick keeps the fragment only if the activity is already in playlist mode and
        // the new video shares the current playlist. Example: both playlists "p1" gives
        // hasPlaylist true and promotes the flag to playlist.
        if ("flag_from_relate_video".equals(flagFrom)) {
            fromRelate = true;
            boolean isPlaylistVideo = "flag_from_playlist_video".equals(this.fromFlag);
            if (isPlaylistVideo) {
                isPlaylistVideo = StringUtils.isNotEmpty(this.video.playlist)
                        && this.video.playlist.equals(video.playlist);

                if (isPlaylistVideo) {
                    hasPlaylist = true;
                    flagFrom = "flag_from_playlist_video";
                }
            }
        } else {
            fromRelate = false;
            // For any other flag the fragment is kept when the new flag equals the current one.
            hasPlaylist = fromFlag.equals(flagFrom);
        }

        // The fields are updated before the fragment work, so the new local fragment below is
        // built for the new video.
        fromFlag = flagFrom;
        this.video = video;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment relateFragment = fm.findFragmentById(R.id.frame_relate_video);
        // A missing fragment, or a change of playlist context, means a fresh relate fragment.
        // Otherwise a visible fragment is updated in place and, for non-related picks, the
        // playlist popup may hold playback.
        if (relateFragment == null || !hasPlaylist) {
            if (relateFragment != null) {
                transaction.remove(relateFragment);
            }
            transaction.add(R.id.frame_relate_video, RelateVideoFragment.newInstance(getReferSeq()));
        } else if (findViewById(R.id.frame_relate_video).getVisibility() == View.VISIBLE) {
            ((RelateVideoFragment) relateFragment).updateVideo();

            if (!fromRelate) {
                canPlay = showPlaylistDialogIfNeeded(pos, referWid);
            }
        }

        // The local fragment is always rebuilt for the new video.
        Fragment localFragment = fm.findFragmentById(R.id.frame_local_video);
        if (localFragment != null) {
            transaction.remove(localFragment);
        }
        transaction.add(R.id.frame_local_video, LocalVideosFragment.newInstance(this.video, getReferSeq()));

        try {
            transaction.commit();
        } catch (Exception e) {
            Logger.error(e);
        }

        showRelateVideos(NetworkUtil.isNetworkAvailable(this));

        return canPlay;
    }

    /***
     * 显示播放列表生成弹窗
     */
    private boolean showPlaylistDialogIfNeeded(int pos, String referWid) {
        // Defaults to allowing playback; it returns false only when the popup is shown and takes
        // over the deferred load.
        boolean canPlay = true;
        boolean canCreateQudan = false;

        // The prompt never runs on the "general_child" channel. A limit of 0 disables it; for
        // example, limit 3 with count 2 allows it, and count 3 does not.
        if (!"general_child".equals(PrefUtil.getChannel())) {
            int playListNum = PrefUtil.getInt("play_layer_number", 0);
            int playlistCount = PrefUtil.getInt("playlist_count", 0);
            canCreateQudan = playListNum != 0 && playlistCount < playListNum;
        }

        if (canCreateQudan) {
            PlayList playList = getRelatePlaylist();
            if (shownPlaylistIds == null) {
                shownPlaylistIds = new CallbackList<>();
            }

            // A playlist whose tag the user removed earlier is not prompted again, and canPlay
            // stays true.
            if (playList != null && shownPlaylistIds.contains(playList.id)) {

            } else if (playList == null || playList.liked || playList.makeQudan) {
                canPlay = true;
            } else {
                // Playback is held until the popup is dismissed.
                canPlay = false;
                showPlaylistSelector(playList, false, pos, referWid);
            }
        }
        return canPlay;
    }

    /***
     * 显示播放列表编辑弹窗
     */
    public void showPlaylistSelector(PlayList playList, boolean post, int pos, String referWid) {
        // post true means the popup opens over a running video, which is paused and then resumed
        // on dismiss. post false means it opens before a switch, and dismissing it posts the
        // deferred load and logs the event.
        if (post && playerHelper != null) {
            playerHelper.pauseForDialog();
        }

        QudanPopup qudanPopup = new QudanPopup(this);
        qudanPopup.setSource(getPlaylistTypeTag(playList));
        qudanPopup.setOnDismissListener(dialog -> {
            if (post) {
                if (playerHelper != null) {
                    playerHelper.resumeFromDialog();
                }
            } else {
                handler.sendEmptyMessage(MSG_LOAD_VIDEO);
                reportPlayEvent(video, pos, referWid);
            }
        });
        if (!post) {
            // Only pre-play popups record a removed tag, so later switches in this activity skip
            // the prompt for that playlist; the removal is also logged.
            qudanPopup.setOnTagRemovedListener(playlistId -> {
                if (shownPlaylistIds == null) {
                    shownPlaylistIds = new CallbackList<>();
                }
                shownPlaylistIds.add(playlistId);

                EventTracker.getInstance().track("btncli",
                        new String[]{"refer:" + getRefer() + "_con",
                                "qdid:" + playList.id,
                                "type:chipps_off"});
            });
        }
        // Pre-play popups get the refer suffix "_pn".
        if (!qudanPopup.isShowing()) {
            qudanPopup.show(playList, post ? getRefer() : getRefer() + "_pn");
        }
    }

    private String getPlaylistTypeTag(PlayList playList) {
        // "realtime" when no visible relate playlist exists; otherwise "self" when the current
        // video's playlist equals the given playlist's id, "recom" when it does not, and "" when
        // there is no video.
        return getRelatePlaylist() == null
                ? "realtime"
                : (video != null ? (!StringUtils.isEmpty(video.playlist)
                && video.playlist.equals(playList.id) ?
                "self"
                : "recom") : "");
    }

    /***
     * 显示话题关注编辑弹窗
     */
    public void showTopicDialog(Topic topic, PlayList playList) {
        // The helper is built lazily and reused; nothing is shown when there is no current video.
        if (video != null) {
            if (topicHelper == null) {
                topicHelper = new TopicHelper(this);
            }
            topicHelper.show(video, topic, playList, getRefer());
        }
    }

    private void onFirstLaunchRequests() {
        // Runs once per activity and only when the first-launch extra was set; the flag is cleared
        // at the end, so later media-info successes skip it.
        if (!isFirstLaunch || video == null) {
            return;
        }
        if (video.topicids != null && video.topicids.length > 0) {
            // The status of the first topic id is fetched on a background thread; a reply
            // containing "true" marks the topic as subscribed.
            new Thread(() -> {
                String result = TopicService.getTopicStatus(1, video.topicids[0], 0, false);
                if (result != null && result.contains("true")) {
                    TopicService.setSubscribed(true);
                }
            }).start();
        }
        if (StringUtils.isNotEmpty(video.playlist)) {
            PlaylistService.fetchPlaylist("1", video.playlist, new ResultCallback() {
                @Override
                public void onResult(int statusCode, String content) {
                    // Only a 200 reply sets the "playlist_type" preference to 1.
                    if (statusCode == 200) {
                        PrefUtil.putInt("playlist_type", 1);
                    }
                }
            });
        }
        isFirstLaunch = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 150 and 119 trigger a reload. Other OK results carrying
            // "extra_playlist" open the popup over playback.
            if (requestCode == 150
                    || requestCode == 119) {
                handler.sendEmptyMessage(MSG_LOAD_VIDEO);
            } else if (intent != null) {
                PlayList playList = (PlayList) intent.getSerializableExtra("extra_playlist");
                if (playList != null) {
                    showPlaylistSelector(playList, true, 0, "");
                }
            }
        }

        // The result is always forwarded to the relate fragment, whatever the code.
        RelateVideoFragment relateVideoFragment = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
        if (relateVideoFragment != null) {
            relateVideoFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view with source, refer and refer sequence on each resume.
        EventTracker.getInstance().track(new String[]{"source:" + mSourceRefer, "refer:" + getRefer(), "rseq:" + getReferSeq()});
        if (playerHelper != null) {
            playerHelper.onHostResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerHelper != null) {
            playerHelper.onHostPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only after initPlayerUi, so the check covers activities that
        // finished early or are still waiting on media info.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (shownPlaylistIds != null) {
            shownPlaylistIds.clear();
        }
        // Releases the server whose helper was first obtained in onCreate.
        DlnaHelper.getInstance().releaseUpnpServer();
        if (playerHelper != null) {
            playerHelper.onHostDestroy();
        }
        super.onDestroy();
    }

    private RelateVideoFragment getRelateFragment() {
        return (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
    }

    @Override
    public void onBackPressed() {
        // A visible guide is hidden first. Otherwise the relate fragment may consume the key by
        // returning false; when it returns true or is absent, the player helper handles back, or
        // the default back runs when there is no player.
        if (playGuideView != null && playGuideView.getVisibility() == View.VISIBLE) {
            playGuideView.toggle();
        } else {
            RelateVideoFragment relateVideoFragment = getRelateFragment();
            if (relateVideoFragment == null || relateVideoFragment.onBackPressed()) {
                if (playerHelper != null) {
                    playerHelper.onHostBack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void finish() {
        // After finishing, a deep-linked session reopens the launch screen with "fromh5", and a
        // session whose context is the bottom activity reopens it with "pfloatingl".
        super.finish();
        if (openedFromScheme) {
            LaunchActivity.startLaunchWithRefer(mContext, "fromh5");
        } else if (mContext == WaquApplication.getInstance().getBottomActivity()) {
            LaunchActivity.startLaunchWithRefer(mContext, "pfloatingl");
        }
    }

    /***
     * 加载并播放当前视频
     */
    private void reloadVideo() {
        // Source type 3 waits for media info behind a dialog and starts through MSG_UPDATE_VIDEO.
        // Other videos start at once, and their info is refreshed quietly when a network is
        // available.
        if (video.sourceType == 3) {
            loadMediaInfo(false, true);
        } else {
            startPlayerForVideo();
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadMediaInfo(false, false);
            }
        }
    }

    /**
     * onEnd finishes the activity only when asked to; onPageSwitch resumes comments on state 1,
     * pauses them on state 0, and ignores other states.
     */
    class PlayerCallback2 implements PlayerHelper.Callback {
        private PlayerCallback2() {
        }

        @Override
        public void onStart() {}

        @Override
        public void onEnd(boolean shouldFinish) {
            if (shouldFinish) {
                finish();
            }
        }

        @Override
        public void onPageSwitch(int newState) {
            if (isFinishing()) return;

            RelateVideoFragment fragment = (RelateVideoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frame_relate_video);
            if (fragment != null) {
                if (newState == 1) {
                    fragment.resumeComments();
                } else if (newState == 0) {
                    fragment.pauseComments();
                }
            }
        }
    }

    /**
     * showProgress decides whether the result replaces the video and builds the UI.
     * completeProgress shows the dialog, posts MSG_UPDATE_VIDEO on success and offers retry on
     * error. A dialog already showing makes the call return, so blocking loads do not overlap.
     */
    private void loadMediaInfo(boolean showProgress, boolean completeProgress) {
        if (isFinishing()) return;

        if (completeProgress) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) return;
                loadingDialog.show();
            } else {
                loadingDialog = ProgressDialogUtils.showProgress(this, "正在加载视频信息");
            }
        }

        // Before the first fetch for a bare wid, video is still null, so the wid extra is used.
        String wid = video == null ? videoWid : video.wid;
        new MediaInfoFetcher().fetch(wid, new MediaInfoFetcher.MediaInfoCallback() {
            @Override
            public void onSuccess(MediaInfoContent mediaInfo) {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                applyMediaInfo(showProgress, mediaInfo);
                if (completeProgress) {
                    handler.sendEmptyMessage(MSG_UPDATE_VIDEO);
                } else if (!playerHelper.getController().isPlayStarted()) {
                    playerHelper.getController().startPlay();
                }
                RelateVideoFragment relateVideoFragment = getRelateFragment();
                if (relateVideoFragment != null) {
                    relateVideoFragment.setMediaInfo(mediaInfo);
                }
                // onFirstLaunchRequests needs the filled video, so it runs after applyMediaInfo.
                onFirstLaunchRequests();
            }

            @Override
            public void onError() {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // Quiet refreshes fail silently; only blocking loads show the error dialog.
                if (completeProgress) {
                    showLoadErrorDialog(showProgress);
                }
            }
        });
    }

    private void showLoadErrorDialog(boolean showProgress) {
        // "Try again" reloads with the same showProgress and a dialog; the other button finishes
        // the activity.
        DialogUtils.showConfirmDialog(this, "视频加载错误", "再试试", "看别的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadMediaInfo(showProgress, true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    private void applyMediaInfo(boolean showProgress, MediaInfoContent mediaInfo) {
        // With showProgress the fetched video replaces the current one and the UI is built.
        // Otherwise only the saved, upvote and comment counts are copied, so the playing object
        // stays the same.
        if (showProgress) {
            video = mediaInfo.videoInfo;
            initPlayerUi();
        } else {
            video.saved = mediaInfo.videoInfo.saved;
            video.upvoteNum = mediaInfo.videoInfo.upvoteNum;
            video.commentCount = mediaInfo.videoInfo.commentCount;
        }
        // The per-user fields below are copied in both cases.
        video.isUpvoted = mediaInfo.isUpvoted;
        video.triggerTaskSecs = mediaInfo.triggerTaskSecs;
        video.forbidWatch = mediaInfo.forbidWatch;
        video.wealthEnough = mediaInfo.wealthEnough;
        video.filmTicketNum = mediaInfo.filmTicketNum;
        video.tip = mediaInfo.tip;
        video.popTip = mediaInfo.popTip;
        video.earnUrl = mediaInfo.earnUrl;
        video.vk = mediaInfo.authKey;
    }

    private void startPlayerForVideo() {
        // The player loads directly only when AudioServiceHelper.getInstance() returns null.
        if (AudioServiceHelper.getInstance() == null) {
            playerHelper.load(video, mSourceRefer);
        }
    }

    /**
     * Holds the activity weakly and drops messages once it is gone or finishing, so delayed posts
     * cannot touch a dead screen.
     */
    static class PlayHandler extends WeakRefHandler<PlayActivity> {
        private PlayHandler(PlayActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayActivity proxy = getReference();
            if (proxy == null || proxy.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_VIDEO:
                    proxy.reloadVideo();
                    break;
                case MSG_UPDATE_VIDEO:
                    proxy.startPlayerForVideo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Topic save or delete refreshes the controller's topic view when the player exists; other
     * actions are ignored.
     */
    class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_delete_topic".equals(action) ||
                    "action_save_topic".equals(action)) {
                if (playerHelper != null) {
                    playerHelper.getController().topicView.refresh();
                }
            }
        }
    }
}
