/*
 * Hosts the video player surface and its overlays for the playback screen, and drives each video
 * through optional pre-roll content, a payment check, URL resolution and playback. startVideo or
 * playVideoFrom sets the current video and resolution. startPlay then records history and either
 * requests pre-roll content or calls checkAuthAndPlay, which plays a cached file or resolves a URL
 * on a single-thread executor and posts it back through PlayHandler. Player callbacks update the
 * loading UI, timers and statistics events, and on error fall back to another source or a dialog.
 * Lifecycle hooks, screen and network receivers, orientation changes and DLNA callbacks share the
 * timing fields playStartTime, pausePosition and lastPosition. initPlayerInstance has to run
 * before the first play, because it creates the controller, URL parser and executor that startPlay
 * uses.
 */
package com.belvilor.android.general_aged.player.playview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.parser.VideoUrlAuther;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.PreLiveVideoContent;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;
import com.belvilor.android.general_aged.player.mc.DlnaController;
import com.belvilor.android.general_aged.player.view.PlayListFullScreenView;
import com.belvilor.android.general_aged.player.view.PlayResolutionView;
import com.belvilor.android.general_aged.player.view.PlaySpeedView;
import com.belvilor.android.general_aged.player.view.PlayTicketConfirmView;
import com.belvilor.android.general_aged.player.view.PlayVipConfirmView;
import com.belvilor.android.general_aged.player.view.VideoActionBar;
import com.belvilor.android.general_aged.snap.view.AnchorPointSeekBar;
import com.belvilor.android.general_aged.ui.PlayActivity;
import com.belvilor.android.general_aged.ui.extendviews.PlayTopicView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AudioServiceHelper;
import unnamed.PlaylistStore;
import unnamed.WeakRefHandler;
import unnamed.RequestParams;
import unnamed.ApiUrls;
import unnamed.GoldenBeanDialog;
import unnamed.HisVideoManager;
import unnamed.PlayerEngine;
import unnamed.PlayHelper;
import unnamed.PlayerCallbacks;
import unnamed.PlayControllerHelper;
import unnamed.NextPlayInfo;
import unnamed.PreLiveView;
import unnamed.PlayerViewFactory;
import unnamed.SnapLoader;
import unnamed.MediaInfoFetcher;
import unnamed.ConfirmDialog;
import unnamed.DialogBuilder;
import unnamed.ApiError;
import unnamed.EventTracker;
import unnamed.ApiRequest;
import unnamed.DaoManager;
import unnamed.CommonUtils;
import unnamed.CacheUtils;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefUtil;
import unnamed.DisplayUtils;
import unnamed.StringUtils;

public class PlayView extends RelativeLayout implements PlayerCallbacks.OnCompletionListener,
        PlayerCallbacks.OnPreparedListener, PlayerCallbacks.OnBufferingListener, PlayerCallbacks.OnInfoListener,
        PlayerCallbacks.OnErrorListener, View.OnClickListener, DlnaController.DlnaPlayListener,
        AnchorPointSeekBar.OnPointClickListener {
    /**
     * Message codes handled by PlayHandler. Several senders remove a code before posting it again,
     * so at most one of that kind stays queued, for example MSG_ERROR in startVideo and
     * dispatchPlayUrl.
     */
    private static final int MSG_ERROR = 100;
    private static final int MSG_PLAY_URL = 101;
    private static final int MSG_AUTO_ROTATE = 103;//自动旋转屏

    private static final int MSG_SHOW_RESOLUTION_TIP = 104;
    private static final int MSG_HIDE_RESOLUTION_TIP = 105;
    /**
     * While the player is not playing, the handler answers this by filling the load-rate text and
     * posting itself again every second. onPrepared and the error cases remove it.
     */
    private static final int MSG_SPEED_TICK = 106;
    /**
     * Posted ten seconds after prepare. The handler shows the topic view and then queues
     * MSG_HIDE_TOPIC five seconds later.
     */
    private static final int MSG_SHOW_TOPIC = 107;
    private static final int MSG_HIDE_TOPIC = 108;
    private static final int MSG_NET_ERROR = 109;
    /**
     * Posted triggerTaskSecs seconds after prepare and handled by showVideoPayTip. suspendPlayback
     * freezes it and resumePlayback re-posts it with the remaining delay.
     */
    private static final int MSG_TRIGGER_TASK = 110;

    /**
     * Speed values offered to callers. setPlaySpeed stores one, and onPrepared passes it to the
     * engine after the player is rebuilt.
     */
    public static final float SPEED_HALF = 0.5f;
    public static final float SPEED_NORMAL = 1.0f;
    public static final float SPEED_ONE_AND_HALF = 1.5f;
    public static final float SPEED_DOUBLE = 2.0f;

    /**
     * Wraps the current playerView, so initController rebuilds it whenever reloadPlayer replaces
     * the player.
     */
    private PlayControllerHelper playController;

    private ImageButton backButton;
    public PlayTopicView topicView;
    private ImageButton lockButton;
    private VideoActionBar actionBar;
    private TextView loadRateView;
    private TextView resolutionTipView;
    private ProgressBar loadingBar;
    private ImageButton screenButton;
    private ImageButton playModeButton;

    /**
     * Fills videoResolu.playUrl on the executor thread, called from parseAndDispatch.
     */
    private VideoUrlAuther urlAuther;
    /**
     * Per-video resolution and source state. switchToNextSource advances its index, and
     * parseAndDispatch compares its identity to drop parse results that are out of date.
     */
    private VideoResolu videoResolu;
    private Video video;

    private PlayHelper playHelper;

    private PlayActivity activity;

    private PlayVipConfirmView vipConfirmView;
    private PlayTicketConfirmView ticketConfirmView;

    private AnchorPointSeekBar seekBar;//拖动条

    /**
     * Created by PlayerViewFactory in bindViews and replaced on every reloadPlayer, which is why
     * listeners and the controller are bound again each time.
     */
    private BaseWqPlayerView playerView;
    private FrameLayout nativeContainer;
    private FrameLayout playerContainer;
    /**
     * Holds at most one overlay at a time (play list, speed, resolution, VIP or ticket confirm),
     * because each show method clears it before adding. startPlay also empties it.
     */
    private RelativeLayout customContainer;

    private PlayPreAd preAd;
    private View videoBg;

    private PlayResolutionView resolutionView;
    /**
     * Each of these dialogs is built the first time it is needed and shown again on later calls,
     * unless it is already showing or the activity is finishing.
     */
    private ConfirmDialog errorDialog;
    private ConfirmDialog localErrorDialog;
    private ConfirmDialog mobileTipDialog;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
     * screenReceiver.screenOn is also read by resumePlayback and by NetworkReceiver.
     */
    private ScreenReceiver screenReceiver;
    private NetworkReceiver networkReceiver;
    private static final IntentFilter SCREEN_FILTER;

    private boolean locked;
    /**
     * true from startPlay or reloadPlayer until onPrepared. It is reported as prestp in the
     * failure event.
     */
    private boolean preparing = true;
    /**
     * Cleared at each startPlay or reload and set when a non-looping video completes. While it is
     * set, saveHistory stores -1 as the position, and startVideo and setPlayMode read it.
     */
    private boolean preAdShowing;
    /**
     * Read by isPreVideoEnabled. autoPlayFlag is cleared whenever playCachedOrOnline starts the
     * main video.
     */
    private boolean autoPlayFlag;
    private boolean clickPlayFlag;

    /**
     * true between suspendPlayback and resumePlayback. onInfo keeps the player paused while it is
     * set, even after rendering starts or buffering ends.
     */
    private boolean pausedByLifecycle;

    /**
     * Flipped only by toggleFullScreen, which onClick uses for videos whose sourceType is 2
     * instead of switching playMode.
     */
    private boolean fullScreenMode;

    //单曲循环
    private boolean loopOne = false;
    //记录历史播放视频
    private List<String> historyWids;

    /**
     * Holds the activity weakly, and its messages act on whatever PlayView the activity currently
     * exposes.
     */
    private PlayHandler handler;
    //播放速度
    private float playSpeed = SPEED_NORMAL;
    //全局正在切换速度
    private boolean speedChanging;

    /**
     * A single worker thread, so URL parses run one at a time in submission order. It is recreated
     * in onAttachedToWindow after a detach shut it down.
     */
    private ExecutorService parseExecutor;

    /**
     * onPrepared starts a new timing period and sends the start event only while this is 0. A
     * resume leaves it non-zero, so re-preparing after a pause is not counted as a new start.
     */
    private long playStartTime;//播放开始时间
    private long playDuration;//播放时长
    private long lastPosition;//上次播放位置
    private long pendingSeekPosition;
    /**
     * Written by suspendPlayback, recordSeek and buffering start, and read on resume and in the
     * buffering-end event. volatile because other threads may read it.
     */
    private volatile long pausePosition;//暂停播放位置

    //视频预加载
    private PreLiveView preLiveView;
    /**
     * Set in onPrepared, and reset to 0 when a URL is dispatched and in recordPlayStop.
     * resumePlayback measures the trigger task's elapsed time from it.
     */
    private long preparedTime = 0;

    /**
     * Non-zero only while a pending trigger task has been frozen by suspendPlayback. It holds the
     * moment of freezing.
     */
    private long pauseTaskTime = 0;

    private long bufferStartTime;

    /**
     * Passed directly to setRequestedOrientation, where 1 and 0 are
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int playMode = 1;//1竖屏 0横屏

    private PlayListFullScreenView playListView;
    private PlaySpeedView speedView;

    /**
     * Set by playVideoFrom so that the next startPlay skips the pre-roll request. It is cleared
     * once the main video is started.
     */
    private boolean skipPreVideo = false;
    /**
     * 16:9
     */
    private float aspectRatio = 9f / 16f;

    private RelativeLayout dlnaContainer;

    private DlnaController dlnaController;

    static {
        // Screen on and off actions share one filter, so ScreenReceiver sees both.
        SCREEN_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
        SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * Every constructor ends in initViews, which casts the context to PlayActivity, so this view
     * can only be inflated inside a PlayActivity.
     */
    public PlayView(Context context) {
        super(context);
        initViews();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(11)
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        // An executor shut down by a previous detach is replaced here. If the executor was never
        // created it stays null until initPlayerInstance.
        super.onAttachedToWindow();
        registerReceivers();
        if (parseExecutor != null && parseExecutor.isShutdown()) {
            parseExecutor = Executors.newFixedThreadPool(1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the player and shuts the executor down. ExecutorService.shutdown still runs
        // tasks already queued, and their results are then dropped or posted to the handler.
        super.onDetachedFromWindow();

        unregisterReceivers();

        if (playerView != null)
            playerView.release();
        if (parseExecutor != null)
            parseExecutor.shutdown();
    }

    private void initViews() {
        // Builds the handler before inflating, since bindViews may create views that post through
        // it.
        activity = (PlayActivity) getContext();
        handler = new PlayHandler(activity);
        LayoutInflater.from(activity).inflate(R.layout.layer_play_fragment, this);
        historyWids = new ArrayList<>();
        bindViews(this, false);
    }

    public PlayActivity getActivity() {
        return activity;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setPlayHelper(PlayHelper playHelper) {
        this.playHelper = playHelper;
    }

    public boolean isPausedByLifecycle() {
        return pausedByLifecycle;
    }

    public boolean isFullScreen() {
        return fullScreenMode;
    }

    public boolean isPlayerReady() {
        // Reports isPlaying, so a paused player counts as not ready.
        return playerView != null && playerView.isPlaying();
    }

    public long getDuration() {
        // Returns -1 whenever the player is absent or not playing, including while paused.
        return playerView != null && playerView.isPlaying() ? playerView.getDuration() : -1;
    }

    public long getCurrentPosition() {
        // Returns 0 when the player is not playing, so callers reading it during a pause get 0 and
        // not the paused position.
        return playerView != null && playerView.isPlaying() ? playerView.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (playerView != null) {
            playerView.stopPlayback();
            playerView.refreshLayout();
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public PlayHelper getPlayer() {
        return playHelper;
    }

    @Override
    public PlayHandler getHandler() {
        return handler;
    }

    public void seekTo(long p) {
        // recordSeek runs first, so pausePosition already holds the target when the seek starts,
        // and the seek event is logged even if the player then fails.
        if (playerView != null) {
            recordSeek(p);
            playerView.seekTo(p);
        }
    }

    public void setPendingSeek(long ps) {
        // Consumed once, either by setPlayUrl or by playCachedOrOnline, which then reset it to 0.
        pendingSeekPosition = ps;
    }

    public boolean isPreAdShowing() {
        return preAdShowing;
    }

    public boolean isLocked() {
        return locked;
    }

    public List<String> getHistorywids() {
        return historyWids;
    }

    public String getPlayType() {
        // Returns an empty string while no player exists, which keeps the event strings free of
        // "null".
        return playerView == null ? "" : playerView.getPlayType();
    }

    /**
     * 跳转播放
     */
    public void playVideoFrom(Video video, String resolu) {
        // Stops and records the old video first, then logs the change with the old and new
        // sequence ids, skips pre-roll, and seeks to the stored history position or to 0 when
        // there is none.
        resetPlayback(false);
        long curSeq = System.currentTimeMillis();
        EventTracker.getInstance().addEvent("chcla", new String[]{"wid:"
                + video.wid, "type:" + getPlayType(), "bseq:" + video.sequenceId, "aseq:" + curSeq});
        video.sequenceId = curSeq;
        skipPreVideo = true;
        //恢复播放进度
        HisVideo hisVideo = DaoManager.getDao(HisVideoDao.class).load(video.wid);
        setPendingSeek(hisVideo != null ? hisVideo.msec : 0);
        startVideo(video, resolu);
    }

    /**
     * 根据用户网络偏好获得默认的清晰度类型
     *
     * @return 清晰度类型字符串
     */
    public String getDefaultResolution() {
        // Off wifi the result is always normal. On wifi it starts from the wifi preference, or
        // normal if that is empty, and a non-empty flag_play_resolution value replaces it.
        String defaultRslu = "normal";
        if (NetworkUtil.isWifi()) {
            defaultRslu = PrefUtil.getString("sp_wifi_play_resolution", "normal");
            if (StringUtils.isEmpty(defaultRslu)) {
                defaultRslu = "normal";
            }
            String lfResolution = PrefUtil.getString("flag_play_resolution", "");
            if (StringUtils.isNotEmpty(lfResolution)) {
                if (!lfResolution.equals(defaultRslu)) {
                    defaultRslu = lfResolution;
                }
            }
        } else {
            defaultRslu = "normal";
        }
        return defaultRslu;
    }


    public void playVideo(Video video) {
        // Uses the network-dependent default resolution. playVideoFrom passes an explicit one
        // instead.
        startVideo(video, getDefaultResolution());
    }

    private void startVideo(Video video, String resolu) {
        // Any exception while starting is turned into an unknown-error dialog through MSG_ERROR,
        // after removing an error already queued.
        try {
            this.video = video;
            videoResolu = new VideoResolu(this.video.wid, resolu);
            resetPlayState();
            //是否展示前贴片广告
            showPreVideo = activity.getVideoHistoryIds().isEmpty() || !preAdShowing;
            startPlay();
            UserInfo curUserInfo = Session.getInstance().getCurUserInfo();
            // Videos with sourceType 2 are pinned to portrait. Others, when auto-rotate is
            // enabled, first request playMode's orientation and switch to the sensor one second
            // later through MSG_AUTO_ROTATE.
            if (this.video.sourceType == 2) {
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (PrefUtil.getUserBoolean(curUserInfo, "flag_pre_auto_rotate", true)) {
                    handler.sendEmptyMessageDelayed(MSG_AUTO_ROTATE, 1000);
                    activity.setRequestedOrientation(playMode);
                }
            }
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception e) {
            handler.removeMessages(MSG_ERROR);
            Message message = new Message();
            message.what = MSG_ERROR;
            message.obj = R.string.VideoView_error_text_unknown;
            handler.sendMessage(message);
            Logger.logError(e);
        }
    }

    public void recordPlayEnd() {
        // Replays the same video as a new play. The stop event is reported, a fresh sequence id is
        // taken so the events of the two runs differ, and then startPlay runs.
        recordPlayStop();
        video.sequenceId = System.currentTimeMillis();
        startPlay();
    }

    public Video getCurrentVideo() {
        return video;
    }

    /** A video was given to the player, or background audio plays in its place (PlayActivity loads none then). */
    public boolean isPlayStarted() {
        return video != null || AudioServiceHelper.getInstance() != null;
    }

    public void applyActivityFlag(int flag) {
        activity.applyFlag(flag);
    }

    public void setAutoPlayFLay(boolean flag) {
        this.autoPlayFlag = flag;
    }

    public void setClickPlayFLay(boolean flag) {
        this.clickPlayFlag = flag;
    }

    public VideoResolu getVideoResolu() {
        return videoResolu;
    }

    /**
     * Needs videoResolu to be set, and returns an empty string until a play URL has been resolved.
     */
    public String getCurrentVideoUrl() {
        return videoResolu.playUrl == null ? "" : videoResolu.playUrl
                .url;
    }


    public FrameLayout getNativeContainer() {
        return nativeContainer;
    }

    public void detachPlayer() {
        // Removes the player surface from whatever parent holds it. attachPlayer puts it back only
        // into playerContainer.
        if (playerView != null && playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
    }

    public void attachPlayer() {
        if (playerView != null && playerView.getParent() == null) {
            playerContainer.addView(playerView);
        }
    }

    private void bindViews(View view, boolean preRebind) {

        customContainer = (RelativeLayout) view.findViewById(R.id
                .rlayout_custom_view);
        resolutionTipView = (TextView) view.findViewById(R.id
                .tv_video_switch_normal_resolu);
        resolutionTipView.setText(Html.fromHtml("网络似乎不顺畅?切换" +
                "<font color='#0099ff'>清晰度</font>试试"));

        // A fresh player view is created on every bind. The old one has to be removed first, which
        // reloadPlayer does.
        playerView = PlayerViewFactory.create(getContext(), preRebind);

        playerContainer = (FrameLayout) view.findViewById(R.id
                .flayout_player_container);
        playerContainer.addView(playerView);
        nativeContainer = (FrameLayout) view.findViewById(R.id
                .flayout_native_video_view);
        loadRateView = (TextView) view.findViewById(R.id
                .load_rate);
        backButton = (ImageButton) view.findViewById(R.id.title_left_back);
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        videoBg = view.findViewById(R.id.tv_videoview_bg);
        lockButton = (ImageButton) view.findViewById(R.id.tv_video_lock);
        screenButton = (ImageButton) view.findViewById(R.id.mediacontroller_to_screen);
        topicView = (PlayTopicView) view.findViewById(R.id.ptv_topicview);

        //播放相关
        actionBar = (VideoActionBar) view.findViewById(R.id.view_video_action_bar);
        seekBar = (AnchorPointSeekBar) view.findViewById(R.id.mediacontroller_seekbar);
        preAd = (PlayPreAd) view.findViewById(R.id.ppad_view);
        playModeButton = (ImageButton) view.findViewById(R.id.ib_toggle_play_mode);

        //dlna 容器
        dlnaContainer = (RelativeLayout) view.findViewById(R.id.rlayout_dlna_tv);
        if (resolutionView == null) {
            resolutionView = new PlayResolutionView(getContext());
            resolutionView.setPlayView(this);
        }
        // Listeners are bound again each time because the player view is new after every rebind.
        bindListeners();
    }

    public void initPlayerInstance() {
        // Must run before startPlay, because it creates the controller, the URL parser and the
        // executor that play uses. A previous executor is shut down and replaced.
        initController(this);
        urlAuther = new VideoUrlAuther();
        if (parseExecutor != null) {
            parseExecutor.shutdown();
        }
        parseExecutor = Executors.newFixedThreadPool(1);
    }

    private void bindVideoAndMode() {
        // Pushes the current video to the controller and the resolution picker, and sets the mode
        // icon from loopOne.
        playController.setVideo(video);

        //更新切换清晰度
        resolutionView.setCurVideo(video);
        //绑定播放模式
        playModeButton.setImageResource((loopOne ? R.drawable.ic_play_btn_one : R.drawable
                .ic_play_btn_loop));
        playModeButton.setVisibility(VISIBLE);
    }

    private void initController(View anchor) {
        playController = new PlayControllerHelper(this, anchor, playerView);
        playController.init();
    }

    private void showLoading(boolean show) {
        // The spinner, rate text and background are always shown and hidden together.
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
        loadRateView.setVisibility(show ? View.VISIBLE : View.GONE);
        videoBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void recordHistoryVideo() {
        // Besides saving the history row (marked local when the file is cached), this tracks
        // consecutive plays from one playlist. Playing from P three times gives [P], [P,P],
        // [P,P,P]. A video from another playlist Q then clears the list to [], and the next Q
        // video starts it again as [Q]. A liked playlist or a video without a playlist clears it.
        activity.pushCurrentVideo();
        HisVideo hisVideo = new HisVideo(video);
        hisVideo.setLocalWatch(CacheUtils.isCached(video.wid) ? 1 : 0);
        DaoManager.getDao(HisVideoDao.class).saveOrUpdate(hisVideo);

        //多分集合,并且是从分集合中播放
        if (StringUtils.isNotEmpty(video.playlist)) {
            new PlaylistStore().save(video.playlist, video.wid);
        }

        if (StringUtils.isEmpty(video.playlist)) {
            historyWids.clear();
        } else {
            //若播放的是喜欢列表,则清空多分集历史纪录
            if (activity.getRelatePlaylist() != null && activity.getRelatePlaylist()
                    .liked) {
                historyWids.clear();
            } else {
                if (historyWids.size() == 0) {
                    historyWids.add(video.playlist);
                } else {
                    //保证集合的顺序性
                    if (TextUtils.equals(historyWids.get(0), video.playlist)) {
                        historyWids.add(video.playlist);
                    } else {
                        historyWids.clear();
                    }
                }
            }
        }
    }

    private void resetPlayState() {
        // Each new video starts at normal speed with single-video looping off.
        loopOne = false;
        playSpeed = SPEED_NORMAL;
    }

    public void startPlay() {

        Logger.log("------startPlay.wid " + video.wid);
        playStartTime = 0;
        showLoading(true);

        //停止当前的播放
        playerView.stopPlayback();
        playController.setControlsVisible(false);

        bindVideoAndMode();
        //视频历史记录
        recordHistoryVideo();
        updateLayoutSize();

        preAdShowing = false;
        preparing = true;
        actionBar.setVideo(video, this);

        if (customContainer != null) {
            customContainer.removeAllViews();
        }

        // Every other case goes straight to the main video and clears the one-shot skip.
        if (!skipPreVideo && NetworkUtil.isWifi() && isPreVideoEnabled() && !DlnaHelper.isShooting) {
            requestPreLive();
        } else {
            checkAuthAndPlay();
            skipPreVideo = false;
        }
    }

    /**
     * 停止当前正在播放的窗口
     */
    public void resetPlayback(boolean s) {
        // s is passed to the pre-roll view's stop. When it is false the controls are hidden as
        // well. Exceptions are only logged, so a failure here does not stop the caller.
        try {
            //视频历史记录
            recordPlayStop();
            if (preLiveView != null) {
                preLiveView.stop(s);
            }
            // speedChanging is true only inside setPlaySpeed, so a speed change keeps the small
            // window open.
            if (!speedChanging) {
                activity.closeSmallWindow();
            }

            if (playerView != null)
                playerView.stopPlayback();
            if (locked) {
                // Unlocks through toggleLock, which also restores the sensor orientation and shows
                // the controller.
                toggleLock();
            }

            lockButton.setVisibility(View.GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);

            hideResolutionView();
            if (!s) {
                playController.setControlsVisible(false);
            }

        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    private void recordPlayStop() {
        // Cancels the pending tips, hides the topic view, computes the played time, reports it
        // with the history save, and resets all timing fields to 0 for the next video.
        pauseTaskTime = 0;
        handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);
        handler.removeMessages(MSG_SHOW_TOPIC);
        handler.sendEmptyMessage(MSG_HIDE_TOPIC);

        // Read here, while the player still holds the old position.
        lastPosition = playerView == null ? 0 : playerView
                .getCurrentPosition();
        // playDuration holds the prepare timestamp set in onPrepared, and playStartTime holds the
        // paused span, so the result is the wall time played. While still paused, playStartTime
        // holds the pause time, so the result ends there. If the video never prepared,
        // playDuration is still 0 and the result stays 0, which the event below reports as 1.
        playDuration = playDuration == 0 ? 0 : (playStartTime > playDuration
                ? playStartTime - playDuration : System
                .currentTimeMillis() - playDuration - playStartTime);

        // Without a current video nothing is reported or saved, but the fields below are still
        // reset.
        if (video != null) {
            Topic topic = video.getTopic();
            EventTracker.getInstance().addEvent("st",
                    new String[]{"seq:" + video.sequenceId, "type:" + getPlayType
                            (), "tid:" + (topic == null ? "" : topic.cid),
                            "sd:" + (playDuration > 0 ? playDuration : 1),
                            "refer:" + playHelper.getRefer(),
                            "ctag:" + video.ctag, "wid:" + video.wid, "dd:" + (CacheUtils.isCached
                            (video.wid) ? "1" : "0")});

            saveHistory();
        }

        playStartTime = 0;
        playDuration = 0;
        lastPosition = 0;
        pausePosition = 0;
        preparedTime = 0;
    }

    public void scheduleTriggerTask() {
        // Any earlier trigger is cancelled and the freeze time cleared. A video with
        // triggerTaskSecs of 30 fires after 30,000 ms, and one with 0 or less never fires.
        handler.removeMessages(MSG_TRIGGER_TASK);
        if (video != null) {
            pauseTaskTime = 0;
            if (video.triggerTaskSecs > 0) {
                handler.sendEmptyMessageDelayed(MSG_TRIGGER_TASK, video.triggerTaskSecs * 1000);
            }
        }
    }

    private boolean isPreVideoEnabled() {
        // true only when the pre-video preference is on and either the play was neither automatic
        // nor clicked, or the continue preference equals 1.
        return PrefUtil.getBoolean("sp_show_pre_video", true) && (
                !(autoPlayFlag || clickPlayFlag) || PrefUtil.getInt
                        ("sp_show_continue_pre_video", 1) == 1);
    }

    /**
     * 请求预加载
     */
    private void requestPreLive() {
        // The request has a one-second timeout and no retry. Every failure or empty answer falls
        // back to checkAuthAndPlay, and each path logs a preget event with ispre 1 or 0.
        final long startTime = System.currentTimeMillis();
        new ApiRequest() {
            @Override
            protected int getTimeOutMs() {
                return 1000;
            }

            @Override
            protected void onSuccess(Object response) {
                handleContent((PreLiveVideoContent) response);
            }

            @Override
            protected boolean needRetry() {
                return false;
            }

            @Override
            protected String generalUrl() {
                // wid, cid and qdid are added only when present. A null video gives the base URL
                // with no parameters.
                RequestParams params = new RequestParams();
                if (video != null) {
                    params.addParam("wid", video.wid);
                    Topic topic = video.getTopic();
                    if (topic != null && StringUtils.isNotEmpty(topic.cid)) {
                        params.addParam("cid", topic.cid);
                    }
                    if (StringUtils.isNotEmpty(video.playlist)) {
                        params.addParam("qdid", video.playlist);
                    }
                }
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls
                        .getInstance().agedAdUrl);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                // Auth failure and general error take the same path as an empty answer: play the
                // main video and report no pre-roll.
                checkAuthAndPlay();
                skipPreVideo = false;
                EventTracker.getInstance().addEvent("preget", new
                        String[]{"wid:" + (video == null ? "" : video.wid),
                        "seq:" + (video == null ? "" : video.sequenceId), "ispre:0"});
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                checkAuthAndPlay();
                skipPreVideo = false;
                EventTracker.getInstance().addEvent("preget", new
                        String[]{"wid:" + (video == null ? "" : video.wid),
                        "seq:" + (video == null ? "" : video.sequenceId), "ispre:0"});
            }

            protected void handleContent(PreLiveVideoContent content) {

                Logger.log("-------------during time = " + (System
                        .currentTimeMillis() - startTime));
                // A third-party ad goes to preAd. The three recognised in-house types share one
                // PreLiveView, created once and refilled with setData afterwards. In those four
                // branches the main video is not started here. Any other type, a missing pre
                // block, or an unsuccessful answer starts the main video at once.
                if (content != null && content.success) {

                    //前贴片
                    if (content.pre != null) {
                        if ("third".equals(content.pre.adType)) {//3方广告
                            EventTracker.getInstance().addEvent("preget", new
                                    String[]{"wid:" + (video == null ? "" : video.wid),
                                    "seq:" + (video == null ? "" : video.sequenceId), "ispre:1"});
                            preAd.show(PlayView.this, content.pre);
                        } else if ("waqu_live".equals(content.pre.adType) &&
                                StringUtils.isNotEmpty(content.pre.preurl) &&
                                content.pre.live != null) {//直播
                            EventTracker.getInstance().addEvent("preget", new
                                    String[]{"wid:" + (video == null ? "" : video.wid),
                                    "seq:" + (video == null ? "" : video.sequenceId), "ispre:1"});
                            if (preLiveView == null) {
                                preLiveView = new PreLiveView(activity, PlayView.this,
                                        content.pre, video);
                            } else {
                                preLiveView.setData(content.pre, video);
                            }
                            preLiveView.play();
                        } else if ("waqu_ad".equals(content.pre.adType) &&
                                StringUtils.isNotEmpty(content.pre.preurl) &&
                                content.pre.waquAdvert != null) {//视频广告
                            EventTracker.getInstance().addEvent("preget", new
                                    String[]{"wid:" + (video == null ? "" : video.wid),
                                    "seq:" + (video == null ? "" : video.sequenceId), "ispre:1"});
                            if (preLiveView == null) {
                                preLiveView = new PreLiveView(activity, PlayView.this,
                                        content.pre, video);
                            } else {
                                preLiveView.setData(content.pre, video);
                            }
                            preLiveView.play();
                        } else if ("waqu_pic".equals(content.pre.adType) &&
                                content.pre.waquAdvert != null &&
                                !CommonUtils.isEmpty(content.pre.waquAdvert.imageList)) {//图片广告
                            EventTracker.getInstance().addEvent("preget", new
                                    String[]{"wid:" + (video == null ? "" : video.wid),
                                    "seq:" + (video == null ? "" : video.sequenceId), "ispre:1"});
                            if (preLiveView == null) {
                                preLiveView = new PreLiveView(activity, PlayView.this,
                                        content.pre, video);
                            } else {
                                preLiveView.setData(content.pre, video);
                            }
                            preLiveView.play();
                        } else {
                            EventTracker.getInstance().addEvent("preget", new
                                    String[]{"wid:" + (video == null ? "" : video.wid),
                                    "seq:" + (video == null ? "" : video.sequenceId), "ispre:0"});
                            //播放当前视频
                            checkAuthAndPlay();
                            skipPreVideo = false;
                        }
                    } else {
                        EventTracker.getInstance().addEvent("preget", new
                                String[]{"wid:" + (video == null ? "" : video.wid),
                                "seq:" + (video == null ? "" : video.sequenceId), "ispre:0"});
                        //播放当前视频
                        checkAuthAndPlay();
                        skipPreVideo = false;
                    }

                    // Checked independently of the pre-roll branch. Either small-window variant is
                    // shown only while playHelper reports play state 1.
                    if (content.small != null) {
                        if ("small_window".equals(content.small
                                .adType) &&
                                content.small.smallWindowAd != null) {
                            if (playHelper != null && playHelper.getPlayState() == 1) {
                                activity.showSmallWindowAd(content.small);
                            }
                        } else if ("live_small".equals
                                (content.small
                                        .adType) && StringUtils.isNotEmpty(content.small.preurl)
                                && content.small.live != null) {
                            if (playHelper != null && playHelper.getPlayState() == 1) {
                                activity.showSmallWindowAd(content.small);
                            }
                        }
                    }

                } else {
                    EventTracker.getInstance().addEvent("preget", new
                            String[]{"wid:" + (video == null ? "" : video.wid),
                            "seq:" + (video == null ? "" : video.sequenceId), "ispre:0"});
                    checkAuthAndPlay();
                    skipPreVideo = false;
                }
            }
        }.start(PreLiveVideoContent.class);
    }

    private void checkPaymentAndShow() {
        // payType 1 shows the VIP confirm overlay. Every other value shows the ticket one.
        if (video.payType == 1) {
            showVipConfirm();
        } else {
            showTicketConfirm();
        }
    }

    public void checkAuthAndPlay() {
        // Does nothing while a background audio service is playing, so the video does not compete
        // with it.
        if (AudioServiceHelper.getPlayingService() == null) {
            //加载视频鉴权
            if (video.forbidWatch) {
                checkPaymentAndShow();
            } else {
                playCachedOrOnline();
            }
        }
    }

    private void playCachedOrOnline() {
        // When not looping one video, a saved position above one second becomes the pending seek
        // and a toast is shown. A position of 1000 ms or less plays from the start.
        autoPlayFlag = false;
        if (!loopOne) {
            //恢复播放进度
            HisVideo hisVideo = DaoManager.getDao(HisVideoDao.class)
                    .load(video.wid);
            if (hisVideo != null && hisVideo.msec > 1000) {
                setPendingSeek(hisVideo.msec);
                CommonUtils.showToast("自动跳转到上次播放的位置:" + StringUtils.formatTime(hisVideo
                        .msec));
            }
        }

        //检查是否有缓存文件夹
        if (!CacheUtils.isCached(video.wid)) {
            //检查网络
            checkNetworkBeforePlay();
        } else {
            // For a cached file the pending seek is handed over before playLocal and then cleared.
            // The snvp event records whether the file actually exists.
            playerView.setSeekWhenPrepared(pendingSeekPosition);
            File mediaFile = CacheUtils.getCachedFile(video.wid);
            playerView.playLocal(mediaFile);
            pendingSeekPosition = 0;
            EventTracker.getInstance().addEvent("snvp", new String[]{"wid:" + video.wid,
                    "seq:" + video.sequenceId, "dd:" + (mediaFile != null && mediaFile.exists() ?
                    "1" : "0")});

            if (playerView != null)
                playerView.showSelfMark(false);
        }
    }

    private void checkNetworkBeforePlay() {
        // With no connection, MSG_NET_ERROR shows the retry dialog. On mobile data without the
        // always-allow preference, a dialog decides, and the return keeps playback from starting
        // until the user picks continue.
        if (!NetworkUtil.isConnected(activity)) {
            handler.removeMessages(MSG_NET_ERROR);
            Message message = new Message();
            message.what = MSG_NET_ERROR;
            message.obj = R.string.net_error;
            handler.sendMessage(message);
        } else {
            //检查移动网络
            if (NetworkUtil.isMobile()) {
                if (!PrefUtil.getBoolean("flag_switch_mobile_play", false)) {
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
                    builder.setMessage(activity.getString(R.string.mobile_net_tip));
                    builder.setPositiveButton("继续播放", (dialog, which) -> {
                        EventTracker.getInstance().addEvent("plw",
                                new String[]{"wid:" + video.wid,
                                        "type:" + getPlayType(),
                                        "seq:" + video.sequenceId,
                                        "ctag:" + video.ctag,
                                        "wait:1"});
                        startOnlinePlay();
                    });
                    builder.setNegativeButton("停止播放", (dialog, which) -> {
                        EventTracker.getInstance().addEvent("plw",
                                new String[]{"wid:" + video.wid,
                                        "type:" + getPlayType(),
                                        "seq:" + video.sequenceId,
                                        "ctag:" + video.ctag,
                                        "wait:0"});
                        playHelper.stopPlay(true, false);
                    });
                    if (activity != null && !activity.isFinishing()) {
                        builder.create().show();
                    }
                    return;
                } else {
                    // With mobile play already allowed, the user only gets a toast and playback
                    // continues below.
                    CommonUtils.showToastRes(activity, R.string.mobile_net_tip, Toast.LENGTH_SHORT);
                }
            }
            startOnlinePlay();
        }
    }

    private void startOnlinePlay() {
        // The fake rate ticker starts after 500 ms, and for a non-normal resolution the tip to
        // switch resolution is queued for five seconds. Both are skipped offline.
        if (NetworkUtil.isConnected(activity)) {
            handler.sendEmptyMessageDelayed(MSG_SPEED_TICK, 500L);
            if (!"normal".equals(resolutionView.getCurVideoResolu())) {
                handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);
                handler.sendEmptyMessageDelayed(MSG_SHOW_RESOLUTION_TIP, 5000L);
            }
        }
        parseAndDispatch(false);
    }

    public void switchToNextSource() {
        // Moves to the next source of the same resolution. The flag makes the worker call
        // parseByType and not parse.
        videoResolu.index++;
        parseAndDispatch(true);
    }

    public boolean isPreparing() {
        return preparing;
    }

    private void parseAndDispatch(boolean asyn) {
        // The video and resolution are captured before going to the worker thread. If either field
        // has changed by the time parsing ends, for example because another video started, the
        // result is dropped. UI work reaches the main thread only through handler messages or
        // runOnUiThread.
        final Video parseVideo = video;
        final VideoResolu parseResolu = videoResolu;
        parseExecutor.execute(() -> {
            if (asyn) {
                urlAuther.parseByType(parseVideo, parseResolu, true);
            } else {
                urlAuther.parse(parseVideo, parseResolu, true);
            }
            if (parseVideo != video || parseResolu != videoResolu) {
                return;
            }
            dispatchPlayUrl();
            if (!"normal".equals(parseResolu
                    .resolu)) {
                handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);
                handler.sendEmptyMessageDelayed(MSG_SHOW_RESOLUTION_TIP, 5000L);
            }
        });
    }

    private void dispatchPlayUrl() {
        Logger.log("------online url: " + (videoResolu.playUrl == null ? "" :
                videoResolu.playUrl.url));

        // When casting to DLNA, the URL goes to the DLNA helper and not to the local player.
        // Otherwise a non-empty URL is posted as MSG_PLAY_URL. A missing URL becomes an error
        // dialog using the parser's message, or the unknown-error text when it has none, and is
        // reported as a pfail event.
        if (DlnaHelper.isShooting && videoResolu.playUrl != null) {
            DlnaHelper.getInstance().mPlayUrl = videoResolu.playUrl.url;
            DlnaHelper.getInstance().getHandler().removeCallbacksAndMessages(null);
            if (dlnaController != null) {
                getActivity().runOnUiThread(() -> dlnaController.setVideo(video, videoResolu, resolutionView.getCurVideoResolu(), false));
            }
            DlnaHelper.getInstance().setAvURL();
        } else if (videoResolu.playUrl != null && !TextUtils.isEmpty(videoResolu.playUrl.url)) {
            Message message = new Message();
            Bundle onlineBd = new Bundle();
            onlineBd.putString("online_url", videoResolu.playUrl.url);
            message.setData(onlineBd);
            message.what = MSG_PLAY_URL;
            handler.sendMessage(message);
        } else {
            handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);
            handler.removeMessages(MSG_ERROR);
            Message message = new Message();
            message.what = MSG_ERROR;
            message.obj = videoResolu.message == null ? R.string
                    .VideoView_error_text_unknown : videoResolu.message;
            handler.sendMessage(message);

            EventTracker.getInstance().addEvent("pfail", new String[]{"wid:" +
                    video.wid, "type:" + getPlayType(), "seq:" + video.sequenceId, "failstep:1",
                    "info:pup_fail"});
        }
    }

    public void setPlayUrl(String playUrl) {
        // Runs on the main thread from the MSG_PLAY_URL case. The pending seek is applied once and
        // cleared, so a later replay of the same URL starts from the beginning.
        EventTracker.getInstance().addEvent("psls", new String[]{"wid:" +
                video.wid, "type:" + getPlayType(), "seq:" + video.sequenceId, "ctag:" + video
                .ctag, "ft:" + videoResolu.resoluType, "h:" + (videoResolu.playUrl == null ? ""
                : CommonUtils.getHost(videoResolu.playUrl.url)), "index:"
                + videoResolu.index});

        if (pendingSeekPosition != 0) {
            playerView.setSeekWhenPrepared(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        playerView.playOnline(playUrl);
    }

    private void registerReceivers() {
        // New receiver objects are created on every attach, replacing those unregistered at the
        // last detach.
        screenReceiver = new ScreenReceiver();
        activity.registerReceiver(screenReceiver, SCREEN_FILTER);
        //监听3G网络切换
        networkReceiver = new NetworkReceiver();
        IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, intent);
    }

    private void unregisterReceivers() {
        if (screenReceiver != null) {
            activity.unregisterReceiver(screenReceiver);
        }
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    private void bindListeners() {
        // The player listeners point at this view, so prepared, info, completion, error and
        // buffering events all come back here.
        backButton.setOnClickListener(this);
        screenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        resolutionTipView.setOnClickListener(this);
        playModeButton.setOnClickListener(this);

        playerView.setOnInfoListener(this);
        playerView.setOnCompletionListener(this);
        playerView.setOnErrorListener(this);
        playerView.setOnPreparedListener(this);
        playerView.setOnBufferingListener(this);

        seekBar.setOnPointClickListener(this);
    }

    public void suspendPlayback() {
        // While casting, only the keep-screen-on flag is cleared. A playing pre-roll ad is paused
        // and the method returns before pausedByLifecycle is set. Otherwise the pause time goes
        // into playStartTime, the position is saved, and a pending trigger task is frozen.
        if (!DlnaHelper.isShooting) {
            if (preLiveView != null) {
                preLiveView.onPause();
            }

            if (preAd != null && preAd.isPlaying()) {
                preAd.pause();
                return;
            }

            playStartTime = System.currentTimeMillis();
            pausePosition = lastPosition = playerView.getCurrentPosition();
            playerView.pause();
            if (handler.hasMessages(MSG_TRIGGER_TASK)) {
                handler.removeMessages(MSG_TRIGGER_TASK);
                pauseTaskTime = System.currentTimeMillis();
            }
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        pausedByLifecycle = true;
    }

    public void resumePlayback() {
        // A locked view is locked again after the resume: locked is cleared and toggleLock sets
        // it, which hides the controller and requests sensor landscape once more.
        if (DlnaHelper.isShooting) {
            activity.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        } else {
            if (preLiveView != null)
                preLiveView.onResume();

            if (preAd != null && preAd.isPlaying()) {
                preAd.resume();
                return;
            }


            if (locked) {
                locked = false;
                toggleLock();
            }

            // Resumes only when the screen is on and the player is idle. playStartTime becomes the
            // paused span, so a pause at 40,000 resumed at 50,000 leaves 10,000 for
            // recordPlayStop.
            if (screenReceiver != null && screenReceiver.screenOn && !playerView.isPlaying()) {
                if (!playerView.isPlaying()) {

                    playStartTime = System.currentTimeMillis() - playStartTime;
                    seekTo(pausePosition);
                    playerView.start();

                    activity.getWindow().addFlags(WindowManager.LayoutParams
                            .FLAG_KEEP_SCREEN_ON);

                } else {
                    if (pausedByLifecycle) {
                        seekTo(pausePosition);
                        playerView.start();
                        activity.getWindow().addFlags(WindowManager.LayoutParams
                                .FLAG_KEEP_SCREEN_ON);
                    }
                }
            }

            // A background audio service keeps the video paused even after the resume above.
            if (AudioServiceHelper.getPlayingService() != null &&
                    playerView != null) {
                playerView.pause();
            }

            if (pauseTaskTime > 0 && video != null) {
                // The remaining delay is counted from prepare. With triggerTaskSecs 60, prepare at
                // 100,000 and a pause at 130,000, the task fires 30,000 ms after the resume. A
                // delay already used up becomes 500 ms.
                long s = video.triggerTaskSecs * 1000 - (pauseTaskTime - preparedTime);
                handler.removeMessages(MSG_TRIGGER_TASK);
                handler.sendEmptyMessageDelayed(MSG_TRIGGER_TASK, s > 0 ? s : 500);
                pauseTaskTime = 0;
            }
        }
        pausedByLifecycle = false;
    }

    /**
     * //当前播放视频宽高比 默认16/9
     */
    private float getCurAspectRatio() {
        // Returns height over width from videoSize given as width*height, clamped to 0.5625
        // through 1.77. For example, 1280*720 gives 0.5625 and 720*1280 gives 1.777, clamped to
        // 1.77. Without a size the field default is used, and a string with no star gives 0.
        float aspectRatio = 1.77F;
        if (video == null || TextUtils.isEmpty(video.videoSize)) {//未指定时使用默认宽高比
            aspectRatio = this.aspectRatio;
        } else {
            String[] sizes = video.videoSize.split("\\*");
            if (sizes.length > 1) {
                aspectRatio = Float.parseFloat(sizes[1]) / Float.parseFloat(sizes[0]);
                if (aspectRatio > 1.77F) {
                    aspectRatio = 1.77F;
                } else if (aspectRatio < 0.5625F) {
                    aspectRatio = 0.5625F;
                }
            } else {
                aspectRatio = 0.0F;
            }
        }

        return aspectRatio;
    }

    private void updateLayoutSize() {
        // In portrait the container is aspectRatio times the screen width tall, and the video
        // width is that height divided by the video's ratio. On a 1080 px screen a 720*1280 video
        // gets 607 px of height and 342 px of width. In landscape the screen-width value becomes
        // the height, and the small window is closed.
        if (playMode == 1) {
            playerContainer.getLayoutParams().height =
                    (int) (aspectRatio * DisplayUtils.getScreenWidth(activity));
            playerView.setVideoSize((int) (playerContainer.getLayoutParams().height / getCurAspectRatio()),
                    playerContainer.getLayoutParams().height, playMode);
            playerView.setBackgroundSize(DisplayUtils.getScreenWidth(activity),
                    (int) (aspectRatio * DisplayUtils.getScreenWidth(activity)));

            if (playHelper != null && playHelper.getPlayerLayout() != null) {
                playHelper.getPlayerLayout().getLayoutParams().width = DisplayUtils.getScreenWidth(activity);
                playHelper.getPlayerLayout().getLayoutParams().height = playerContainer.getLayoutParams().height;
            }
            if (preLiveView != null && preLiveView.isShowing()) {
                preLiveView.setSize(DisplayUtils.getScreenWidth(activity),
                        (int) (aspectRatio * DisplayUtils.getScreenWidth(activity)));
            }
        } else if (playMode == 0) {
            playerContainer.getLayoutParams().height = DisplayUtils.getScreenWidth(activity);
            playerView.setVideoSize((int) (DisplayUtils.getScreenWidth(activity) / getCurAspectRatio()),
                    playerContainer.getLayoutParams().height, playMode);
            playerView.setBackgroundSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenWidth(activity));
            activity.closeSmallWindow();

            if (playHelper != null && playHelper.getPlayerLayout() != null) {
                playHelper.getPlayerLayout().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                playHelper.getPlayerLayout().getLayoutParams().height = DisplayUtils.getScreenWidth(activity);
            }
            if (preLiveView != null && preLiveView.isShowing()) {
                preLiveView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth
                        (activity));
            }
        }
    }

    public void setPlayMode(int mode, boolean isNewLife) {
        // playHelper hears only a real mode change. The action bar, orientation and layout are
        // applied on every call. Portrait shows the screen button, hides the controller and play
        // list, and clears fullscreen. Landscape hides the button, sets fullscreen and loads the
        // previous and next videos.
        if (mode != playMode) {
            playMode = mode;
            if (playHelper != null)
                playHelper.onPlayModeChanged(mode);
        }

        actionBar.reset();
        activity.setRequestedOrientation(mode);
        updateLayoutSize();
        if (mode == 1) {
            screenButton.setVisibility(View.VISIBLE);
            screenButton.setImageLevel(0);
            if (playController != null)
                playController.hideController();
            activity.getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);

            if (playerView != null)
                playerView.onPortraitMode();

            hidePlayList();
        } else if (mode == 0) {
            screenButton.setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            if (preAdShowing && playController != null) {
                playController.showController();
            }
            setPreNextVideo();
        }

        if (speedView != null && speedView.getParent() != null) {
            speedView.dismiss();
        }

        // When isNewLife is set, the mode's orientation is applied first and then replaced by the
        // sensor orientation, so the device can rotate freely again.
        if (isNewLife) {
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setPreNextVideo() {
        // Only landscape shows previous and next videos. Either one may be null when the activity
        // has none.
        if (playMode == 0) {
            NextPlayInfo snaps = null;
            Video video = null;
            if (activity != null) {
                snaps = activity.nextVideoFinder == null ? null : activity.nextVideoFinder
                        .getNextVideo();

                video = activity.getPreviousVideo();
            }

            if (playerView != null) {
                playerView.setPreNextVideo(video, snaps == null ? null : snaps.video);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored while locked or while background audio plays. If the orientation is not the
        // sensor one and auto-rotate is on, only a switch to sensor is scheduled five seconds
        // later. Otherwise the mode follows the display, landscape when it is wider than tall.
        if (!locked && AudioServiceHelper.getPlayingService() == null) {
            if (activity != null && activity.playGuideView != null && activity
                    .playGuideView.isShowing()) {
                activity.playGuideView.hide();
            }
            UserInfo curUserInfo = Session.getInstance().getCurUserInfo();
            if (activity.getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR &&
                    PrefUtil.getUserBoolean(curUserInfo, "flag_pre_auto_rotate", true)) {
                handler.sendEmptyMessageDelayed(MSG_AUTO_ROTATE, 5000);
            } else {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                if (dm.widthPixels > dm.heightPixels) {
                    setPlayMode(0, PrefUtil.getUserBoolean(curUserInfo, "flag_pre_auto_rotate",
                            true));
                    recordModeChange(playMode, false);
                } else {
                    setPlayMode(1, PrefUtil.getUserBoolean(curUserInfo, "flag_pre_auto_rotate",
                            true));
                    recordModeChange(playMode, false);
                }
                super.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For sourceType 2 the screen button toggles the in-place fullscreen. Otherwise it swaps
        // between portrait and landscape and logs the change as a click.
        if (v == screenButton) {
            if (video.sourceType == 2) {
                toggleFullScreen();
            } else if (playMode == 1) {
                setPlayMode(0, false);
                recordModeChange(playMode, true);
            } else {
                setPlayMode(1, false);
                recordModeChange(playMode, true);
            }
        }

        if (v == backButton) {
            // Back first leaves fullscreen or landscape. Only from the normal portrait state does
            // it stop playback through playHelper.
            if (video.sourceType == 2) {
                if (isFullScreen()) {
                    toggleFullScreen();
                } else {
                    if (playHelper != null) {
                        playHelper.stopPlay(true, true);
                    }
                }
            } else {
                if (getPlayMode() == 0) {
                    setPlayMode(1, false);
                } else {
                    if (playHelper != null) {
                        playHelper.stopPlay(true, true);
                    }
                }
            }
        } else if (v == lockButton) {
            toggleLock();
            EventTracker.getInstance().addEvent("btncli", new String[]{"type:screenlock"});
        } else if (v == playModeButton) {
            togglePlayMode();
        } else if (v == resolutionTipView) {
            showResolutionAndSwitch();
        }
    }

    public void toggleFullScreen() {
        // Entering fullscreen lets the container fill its parent with the video at screen width,
        // tells playHelper the mode is 0, and closes the small window and the ad. Leaving restores
        // the portrait sizes of updateLayoutSize.
        if (fullScreenMode) {
            screenButton.setImageLevel(0);
            playerContainer.getLayoutParams().height = (int) (aspectRatio * DisplayUtils.getScreenWidth
                    (activity)
            );
            playerView.setVideoSize((int) (playerContainer.getLayoutParams().height / getCurAspectRatio
                    ()),
                    playerContainer.getLayoutParams().height, playMode);
            playerView.setBackgroundSize(DisplayUtils.getScreenWidth(activity),
                    (int) (aspectRatio * DisplayUtils
                            .getScreenWidth(activity)));

            if (playHelper != null && playHelper.getPlayerLayout() != null) {
                playHelper.getPlayerLayout().getLayoutParams().width = DisplayUtils.getScreenWidth(activity);
                playHelper.getPlayerLayout().getLayoutParams().height =
                        playerContainer.getLayoutParams().height;
            }
        } else {
            if (playHelper != null) {
                playHelper.onPlayModeChanged(0);
            }
            screenButton.setImageLevel(1);
            playerContainer.getLayoutParams().height = ViewGroup
                    .LayoutParams.MATCH_PARENT;
            playerView.setVideoSize(DisplayUtils.getScreenWidth(activity),
                    playerContainer.getLayoutParams().height, playMode);
            playerView.setBackgroundSize(DisplayUtils.getScreenWidth(activity),
                    playerContainer.getLayoutParams().height);

            if (playHelper != null && playHelper.getPlayerLayout() != null) {
                playHelper.getPlayerLayout().getLayoutParams().width = DisplayUtils.getScreenWidth(activity);
                playHelper.getPlayerLayout().getLayoutParams().height =
                        playerContainer.getLayoutParams().height;
            }

            activity.closeSmallWindow();
            activity.adPlayStop();
        }
        // The flag flips after the layout so that each branch sees the state it is leaving.
        playerView.refreshLayout();
        fullScreenMode = !fullScreenMode;
    }

    public void recordModeChange(int mode, boolean click) {
        if (video != null) {
            EventTracker.getInstance().addEvent("pss", new String[]{
                    "click:" + click, "type:" + getPlayType(),
                    "wid:" + video.wid, "ctag:" + video.ctag, "mode:" + mode
            });
        }
    }

    public void recordSeek(long point) {
        // The seek target becomes pausePosition, so a later resume or buffering-end event refers
        // to it.
        pausePosition = point;
        if (video != null) {
            EventTracker.getInstance().addEvent("pseek", new String[]{
                    "wid:" + video.wid, "type:" + getPlayType(),
                    "seq:" + video.sequenceId, "ctag:" + video.ctag, "point:" +
                    pausePosition
            });
        }
    }

    private void togglePlayMode() {
        // Ignored without a current video. The icon is refreshed by bindVideoAndMode, and
        // onCompletion reads the new loopOne.
        if (video != null) {
            loopOne = !loopOne;
            bindVideoAndMode();
            EventTracker.getInstance().addEvent("pal", new String[]{"wid:" + video.wid,
                    "type:" + getPlayType(), "ctag:" + video.ctag});
        }
    }

    private void showResolutionAndSwitch() {
        // The resolution picker is offered only when the current resolution is not normal, and the
        // tip is hidden at once.
        if (!"normal".equals(resolutionView.getCurVideoResolu())) {
            showResolutionView();
            handler.sendEmptyMessage(MSG_HIDE_RESOLUTION_TIP);
        }
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float speed) {
        // A speed change rebuilds the whole player. The position is kept as the pending seek,
        // playback is stopped, and reloadPlayer replays without pre-roll. onPrepared then applies
        // playSpeed. Setting the same speed again does nothing.
        if (video != null && playSpeed != speed) {
            speedChanging = true;
            playSpeed = speed;
            //重新加载player
            pendingSeekPosition = playerView.getCurrentPosition();
            playHelper.stopPlay(false, false);
            reloadPlayer();
            speedChanging = false;

            EventTracker.getInstance().addEvent("pas",
                    new String[]{"wid:" + video.wid,
                            "type:" + getPlayType(), "ctag:" + video.ctag});
        }
    }

    private void reloadPlayer() {
        // Works like startPlay, but it first swaps in a new player view and controller and never
        // asks for pre-roll. Landscape is applied again with isNewLife set, so sensor rotation
        // returns.
        int mode = playMode;
        playStartTime = 0;
        showLoading(true);

        ///停止当前的播放
        playerView.stopPlayback();
        playController.setControlsVisible(false);

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        bindViews(this, true);
        initController(this);

        if (mode == 0) {
            setPlayMode(0, true);
        }
        //隐藏列表
        hidePlayList();
        bindVideoAndMode();
        //视频历史记录
        recordHistoryVideo();
        updateLayoutSize();

        preAdShowing = false;
        preparing = true;
        actionBar.setVideo(video, this);
        checkAuthAndPlay();
        skipPreVideo = false;
    }

    public void saveHistory() {
        // Updates only an existing history row. Cached videos raise the longest watched time in
        // whole seconds, so a lastPosition of 95,500 ms gives 95. The stored position is -1 after
        // completion, and a position of 0 is not written. Each save sends the history broadcast.
        HisVideo hisVideo = DaoManager.getDao(HisVideoDao.class).load(video.wid);
        if (hisVideo != null) {
            if (CacheUtils.isCached(video.wid)
                    && lastPosition / 1000 > hisVideo.maxWatchDuration) {
                hisVideo.maxWatchDuration = lastPosition / 1000;
            }
            if (isPreAdShowing()) {
                hisVideo.msec = -1;
            } else if (lastPosition != 0) {
                hisVideo.msec = lastPosition;
            }
            hisVideo.setUpdateTime(System.currentTimeMillis());
            new HisVideoManager().saveHisVideo(hisVideo);
            Intent intent = new Intent("change_history_video");
            activity
                    .sendBroadcast(intent);
        }
    }

    private void toggleLock() {
        // Locking hides the controller, cancels a pending auto-rotate and holds sensor landscape.
        // Unlocking brings the controller back with free sensor rotation. With auto-rotate off,
        // the orientation is then pinned to playMode either way.
        if (!locked) {
            locked = true;
            lockButton.setImageResource(R.drawable.btn_player_locked);
            playController.hideController();
            lockButton.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_AUTO_ROTATE);
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            locked = false;
            lockButton.setImageResource(R.drawable.btn_player_unlock);
            playController.showController();
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_SENSOR);
        }
        UserInfo curUserInfo = Session.getInstance().getCurUserInfo();
        if (!PrefUtil.getUserBoolean(curUserInfo, "flag_pre_auto_rotate", true)) {
            activity.setRequestedOrientation(playMode);
        }
    }

    @Override
    public void onCompletion(PlayerEngine mp) {
        if (loopOne) {
            recordPlayEnd();
            playSpeed = SPEED_NORMAL;

        } else {
            preAdShowing = true;
            playHelper.stopPlay(false, false);
            playController.setProgress(1000);
            playController.showCompleteView();
            applyActivityFlag(1);
        }
    }

    public void showPlayList() {
        // Created the first time and reused. The container is cleared first so the list is the
        // only overlay.
        if (playListView == null) {
            playListView = new PlayListFullScreenView(getContext());
            playListView.setPlayView(this);
        }
        hidePlayList();
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        customContainer.addView(playListView);
        playListView.show();
    }

    public void hidePlayList() {
        if (playListView != null && playListView.getParent() != null) {
            ((ViewGroup) playListView.getParent()).removeView(playListView);
        }
    }

    /**
     * Same scheme as the play list: the view is created lazily and becomes the single overlay.
     */
    public void showSpeedView() {
        if (speedView == null) {
            speedView = new PlaySpeedView(getContext());
            speedView.setPlayView(this);
        }
        hideSpeedView();
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        customContainer.addView(speedView);
        speedView.show();
    }

    public void hideSpeedView() {
        if (speedView != null && speedView.getParent() != null) {
            ((ViewGroup) speedView.getParent()).removeView(speedView);
        }
    }

    /**
     * resolutionView normally already exists from bindViews. The null check only covers a call
     * before that.
     */
    public void showResolutionView() {
        if (resolutionView == null) {
            resolutionView = new PlayResolutionView(getContext());
            resolutionView.setPlayView(this);
        }
        hideResolutionView();
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        customContainer.addView(resolutionView);
        resolutionView.show();
    }

    public void hideResolutionView() {
        if (resolutionView != null && resolutionView.getParent() != null) {
            ((ViewGroup) resolutionView.getParent()).removeView(resolutionView);
        }
    }

    private void showVipConfirm() {
        // The success listener is set only when the view is first created. It clears the forbidden
        // flag locally, removes the overlay, starts playback, and broadcasts the new VIP time.
        if (vipConfirmView == null) {
            vipConfirmView = new PlayVipConfirmView(getContext());
            vipConfirmView.setVipVideoPlayListener(activity.getRefer(),
                    time -> {
                        //状态本地更新
                        video.forbidWatch = false;
                        removeVipConfirm();
                        playCachedOrOnline();
                        //刷新VIP到期时间
                        Intent intent = new Intent("flag_update_vip_time");
                        intent.putExtra("action_update_vip_time", time);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    });
        }
        removeVipConfirm();
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        vipConfirmView.setCurVideo(video);
        customContainer.addView(vipConfirmView);
    }

    private void removeVipConfirm() {
        if (vipConfirmView != null
                && vipConfirmView.getParent() != null) {
            ((ViewGroup) vipConfirmView.getParent()).removeView(vipConfirmView);
        }
    }

    private void showTicketConfirm() {
        // After a successful ticket use, the broadcast asks for a change of -1 when the video has
        // a ticket count above 0, and 0 otherwise.
        if (ticketConfirmView == null) {
            ticketConfirmView = new PlayTicketConfirmView(getContext());
            ticketConfirmView.setVipVideoPlayListener(activity.getRefer(),
                    time -> {
                        //状态本地更新
                        video.forbidWatch = false;
                        removeTicketConfirm();
                        playCachedOrOnline();
                        //观影券更新
                        Intent intent = new Intent("flag_update_ticket_number");
                        if (video.filmTicketNum > 0)
                            intent.putExtra("action_update_ticket_number", -1);
                        else
                            intent.putExtra("action_update_ticket_number", 0);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    });
        }
        removeTicketConfirm();
        if (customContainer.getChildCount() > 0) {
            customContainer.removeAllViews();
        }
        ticketConfirmView.setCurVideo(video);
        customContainer.addView(ticketConfirmView);
    }

    private void removeTicketConfirm() {
        if (ticketConfirmView != null
                && ticketConfirmView.getParent() != null) {
            ((ViewGroup) ticketConfirmView.getParent()).removeView(ticketConfirmView);
        }
    }

    @Override
    public void onPrepared(PlayerEngine mp) {
        preparedTime = System.currentTimeMillis();
        showLoading(false);
        mp.setPlaySpeed(playSpeed);
        handler.removeMessages(MSG_SPEED_TICK);
        handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);

        if (errorDialog != null && errorDialog.isShowing()
                && !activity.isFinishing()) {
            errorDialog.dismiss();
        }
        if (localErrorDialog != null && localErrorDialog.isShowing()
                && !activity.isFinishing()) {
            localErrorDialog.dismiss();
        }
        preparing = false;

        if (playStartTime == 0) {
            playDuration = System.currentTimeMillis();

            Topic topic = video.getTopic();
            EventTracker.getInstance().addEvent("stp",
                    new String[]{"wid:" + video.wid,
                            "type:" + getPlayType(),
                            "tid:" + (topic == null ? "" : topic.cid), "refer:" + playHelper
                            .getRefer(), "dd:" + (CacheUtils.isCached(video.wid) ? "1" : "0"),
                            "h:" + (videoResolu.playUrl == null ? ""
                                    : CommonUtils.getHost(videoResolu.playUrl.url)), "ft:" + videoResolu.resoluType,
                            "ctag:" + video.ctag, "seq:" + video.sequenceId, "ru:" +
                            resolutionView.getCurVideoResolu()});
        }

        //更新前后视频
        setPreNextVideo();
        scheduleTriggerTask();
        updatePointList();
        long duration = mp.getDuration();
        // The topic view appears ten seconds in for videos longer than 15 s, either after more
        // than two consecutive plays from one playlist, or when the video has a topic and
        // showPreVideo is set.
        if (historyWids.size() > 2 && duration > 15 * 1000) {
            handler.sendMessageDelayed(handler.obtainMessage
                    (MSG_SHOW_TOPIC, true), 10 * 1000);
        } else if (video.getTopic() != null && duration > 15 * 1000 && showPreVideo) {
            handler.sendMessageDelayed(handler.obtainMessage
                    (MSG_SHOW_TOPIC, false), 10 * 1000);
        }
    }

    private void updatePointList() {
        // Each anchor point is a fraction of the duration, so a snap starting at 30,000 in a video
        // of 120,000 gives 0.25.
        if (activity != null && activity.nextVideoFinder != null) {
            NextPlayInfo itemSelection = activity.nextVideoFinder.getSnaps();
            if (itemSelection != null && !CommonUtils.isEmpty(itemSelection.snaps)) {
                float[] pointList = new float[itemSelection.snaps.size()];
                for (int i = 0, size = itemSelection.snaps.size(); i < size; i++) {
                    pointList[i] = (float) itemSelection.snaps.get(i).startTime / getDuration();
                }
                seekBar.setPointList(pointList);
            }
        }
    }

    @Override
    public void onBufferingUpdate(PlayerEngine mp,
                  String rateInfo) {
        // The engine supplies the rate text, which replaces what MSG_SPEED_TICK wrote.
        loadRateView.setText(rateInfo);
    }

    @Override
    public boolean onInfo(PlayerEngine mp, int what,
                     int extra) {
        // While casting, any info event stops local playback. Otherwise only the three codes below
        // are handled. true is always returned, marking the event as handled.
        if (DlnaHelper.isShooting) {
            resetPlayback(false);
        } else {
            switch (what) {
                case 3://开始渲染
                    if (AudioServiceHelper.getPlayingService() != null &&
                            playerView != null) {
                        playerView.pause();
                    }
                    // A pause requested by the lifecycle still holds when rendering starts late.
                    if (playerView != null && isPausedByLifecycle()) {
                        playerView.pause();
                    }
                    EventTracker.getInstance().addEvent("plirs", new String[]{
                            "wid:" + video.wid, "seq:" + video.sequenceId, "type:" + getPlayType(),
                            "dd:" + (CacheUtils.isCached(video.wid) ? 1 : 0)});
                    break;
                case 701://开始缓冲

                    if (AudioServiceHelper.getPlayingService() != null &&
                            playerView != null) {
                        playerView.pause();
                    }

                    // Buffering start notes its time and the position, unless one is already
                    // pending, and pauses the player until buffering ends.
                    bufferStartTime = System.currentTimeMillis();
                    showLoading(true);
                    loadRateView.setText("");
                    if (pausePosition == 0) {
                        pausePosition = playerView.getCurrentPosition();
                    }
                    if (playerView.isPlaying()) {
                        playerView.pause();
                    }

                    if (!"normal".equals(resolutionView.getCurVideoResolu())) {
                        if (!handler.hasMessages(MSG_SHOW_RESOLUTION_TIP)) {
                            handler.sendEmptyMessageDelayed(MSG_SHOW_RESOLUTION_TIP, 5000L);
                        }
                    }

                    break;
                case 702://缓冲结束
                    // The player restarts only if no lifecycle pause is in effect.
                    if (isPausedByLifecycle()) {
                        playerView.pause();
                    } else {
                        playerView.start();
                    }

                    if (AudioServiceHelper.getPlayingService() != null &&
                            playerView != null) {
                        playerView.pause();
                    }

                    showLoading(false);
                    loadRateView.setText("");
                    handler.removeMessages(MSG_SHOW_RESOLUTION_TIP);
                    // The buffering event is reported only when a position was recorded.
                    // pausePosition is then cleared, unless paused by the lifecycle, so the next
                    // buffering takes a fresh position.
                    if (pausePosition > 0) {
                        String h = "";
                        if (videoResolu.playUrl != null) {
                            h = CommonUtils.getHost(videoResolu.playUrl.url);
                        }
                        if (StringUtils.isEmpty(h)) {
                            h = "";
                        }

                        EventTracker.getInstance().addEvent("pli", new String[]{
                                "ctag:" + video.ctag, "seq:" + video.sequenceId,
                                "point:" + pausePosition, "wid:" + video.wid,
                                "tm:" + (System.currentTimeMillis() - bufferStartTime),
                                "ft:" + videoResolu.resoluType,
                                "what:" + what, "extra:" + extra, "type:" + getPlayType(),
                                "h:" + h
                        });
                        if (!isPausedByLifecycle()) {
                            pausePosition = 0;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    public void showErrorDialog(Object msg, boolean needRetry) {
        // Does nothing while the player is playing or paused. The first call builds the dialog.
        // Retry runs startPlay, and the other button stops playback. Only network errors pass
        // needRetry, and only those log the pes event.
        if (playerView.isPlaying() || playerView.isPaused()) {
            return;
        }

        if (errorDialog != null) {

            if (!errorDialog.isShowing() && !activity.isFinishing()) {
                errorDialog.show();
            }
        } else {
            errorDialog = new ConfirmDialog(activity);
            if (msg instanceof String) {
                errorDialog.setMessage((String) msg);
            } else if (msg instanceof Integer) {
                errorDialog.setMessage(getResources().getString((int) msg));
            }
            errorDialog.setLeftButton("再试试", v -> {
                errorDialog.close();
                if (needRetry) {
                    EventTracker.getInstance().addEvent("pes", new String[]{"wid:" + video.wid,
                            "type:" + getPlayType(), "seq:" + video.sequenceId, "ctag:" + video
                            .ctag, "try:1"});
                }
                startPlay();
            });

            errorDialog.setRightButton("看别的", v -> {
                errorDialog.close();
                if (needRetry) {
                    EventTracker.getInstance().addEvent("pes", new String[]{"wid:" + video.wid,
                            "type:" + getPlayType(), "seq:" + video.sequenceId, "ctag:" + video
                            .ctag, "try:0"});
                }
                playHelper.stopPlay(true, false);
            });
            if (!activity.isFinishing()) {
                errorDialog.showDialog();
            }
        }
    }

    /**
     * 播放本地失败
     */
    private void showLocalFailDialog() {
        // The dialog cannot be dismissed by back or by touching outside, so the user has to choose
        // between online play and giving up.
        if (localErrorDialog != null) {
            if (!localErrorDialog.isShowing() && !activity.isFinishing()) {
                localErrorDialog.show();
            }
        } else {
            localErrorDialog = new ConfirmDialog(activity);
            localErrorDialog.setCancelable(false);
            localErrorDialog.setCanceledOnTouchOutside(false);
            localErrorDialog.setTitle("播放本地视频失败");
            localErrorDialog.setMessage("是否播放在线视频?\n(播放将消耗流量,产生费用)");

            localErrorDialog.setLeftButton("播放", v -> {
                localErrorDialog.close();
                EventTracker.getInstance().addEvent("btncli", new String[]{"type:chplayer"});
                //重新加载在线视频
                startOnlinePlay();
            });

            localErrorDialog.setRightButton("放弃", v -> {
                localErrorDialog.close();
                EventTracker.getInstance().addEvent("btncli", new String[]{"type:giveup"});
                playHelper.stopPlay(true, false);
            });
            if (!activity.isFinishing()) {
                localErrorDialog.showDialog();
            }
        }
    }

    @Override
    public boolean onError(PlayerEngine mp, int what,
                     int extra) {
        // Offline, the play is recorded as stopped and an unknown-error dialog appears. Online, a
        // cached video switches to streaming on wifi or asks first on mobile data, and an uncached
        // one moves to the next source.
        EventTracker.getInstance().addEvent("pvf", new String[]{
                "prestp:" + preparing,
                "type:" + getPlayType(),
                "what:" + what,
                "extra:" + extra,
                "ft:" + videoResolu.resoluType,
                "index:" + videoResolu.index,
                "wid:" + video.wid,
                "ctag:" + video.ctag,
                "seq:" + video.sequenceId,
                "h:" + (videoResolu.playUrl == null ? "" : CommonUtils.getHost(videoResolu.playUrl.url))});

        handler.removeMessages(MSG_TRIGGER_TASK);
        if (NetworkUtil.isConnected(activity)) {
            if (CacheUtils.isCached(video.wid)) {
                if (NetworkUtil.isWifi()) {
                    startOnlinePlay();
                } else {
                    showLocalFailDialog();
                }
            } else {
                switchToNextSource();
            }
        } else {
            recordPlayStop();
            playerView.stopPlayback();
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, R.string
                    .VideoView_error_text_unknown));
        }
        return true;
    }

    public class NetworkReceiver extends BroadcastReceiver {

        private NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //屏幕被唤醒期间才监听
            if (screenReceiver.screenOn && !NetworkUtil
                    .isWifi() && playerView.isPlaying()
                    && NetworkUtil.isConnected(context) && !CacheUtils.isCached(video.wid)) {
                playStartTime = System.currentTimeMillis();
                lastPosition = playerView.getCurrentPosition();
                playerView.pause();
                //弹出移动网络提示框
                if (mobileTipDialog != null) {
                    if (!mobileTipDialog.isShowing() && !activity.isFinishing()) {
                        mobileTipDialog.show();
                    }
                } else {
                    mobileTipDialog = new ConfirmDialog(activity);
                    mobileTipDialog.setMessage(activity
                            .getString(R.string.mobile_net_tip));
                    mobileTipDialog.setCancelable(true);
                    mobileTipDialog.setLeftButton("继续播放", v -> {
                        mobileTipDialog.close();
                        //重置记录时间
                        playStartTime = System.currentTimeMillis()
                                - playStartTime;
                        seekTo(lastPosition);
                        playerView.start();
                    });
                    mobileTipDialog.setRightButton( "停止播放", v -> {
                        //停止退回封面
                        mobileTipDialog.close();
                        playHelper.stopPlay(true, false);
                    });

                    if (!activity.isFinishing()) {
                        mobileTipDialog.showDialog();
                    }
                }
            }
        }
    }

    class ScreenReceiver extends BroadcastReceiver {

        private boolean screenOn = true;

        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenOn = false;
                    playerView.pause();
                    setPlayMode(1, false);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent
                        .getAction())) {
                    screenOn = true;
                }
            }
        }
    }

    public void showDlnaView() {
        // Each call builds a new controller bound to the current video and resolution and closes
        // the device picker.
        if (dlnaContainer != null) {
            dlnaContainer.removeAllViews();
            if (dlnaController != null) {
                dlnaController = null;
            }
            dlnaController = new DlnaController(activity);
            dlnaController.setDlnaPlayListener(this);
            dlnaController.setVideo(video, videoResolu, resolutionView.getCurVideoResolu(), true);
            dlnaContainer.addView(dlnaController);
            DlnaHelper.getInstance().missDevicePopView();
        }
    }

    static class PlayHandler extends WeakRefHandler<PlayActivity> {
        /**
         * Messages are dropped when the activity is gone, finishing or has no playerHelper. Each
         * message acts on the activity's current PlayView, which need not be the one that posted
         * it.
         */
        private PlayHandler(PlayActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayActivity ref = getReference();
            if (ref != null && ref.playerHelper != null && !ref.isFinishing()) {
                PlayView curPlayView = ref.playerHelper.getPlayView();
                if (curPlayView != null) {
                    switch (msg.what) {
                        case MSG_ERROR:
                            curPlayView.showErrorDialog(msg.obj, false);
                            removeMessages(MSG_SPEED_TICK);
                            curPlayView.loadRateView.setText("");
                            break;
                        case MSG_NET_ERROR:
                            curPlayView.showErrorDialog(msg.obj, true);
                            removeMessages(MSG_SPEED_TICK);
                            curPlayView.loadRateView.setText("");
                            break;
                        case MSG_SPEED_TICK:
                            // While not playing, the rate text shows a random number from 0 to 9
                            // followed by k/s and refreshes every second. Once playing, the ticker
                            // stops.
                            if (!curPlayView.playerView.isPlaying()) {
                                curPlayView.loadRateView.setText(new Random()
                                        .nextInt(10) + "k/s");
                                sendEmptyMessageDelayed(MSG_SPEED_TICK, 1000);
                            } else {
                                removeMessages(MSG_SPEED_TICK);
                            }
                            break;
                        case MSG_PLAY_URL:
                            // Clearing preparedTime here means a trigger task frozen before the
                            // new prepare is measured from 0.
                            curPlayView.preparedTime = 0;
                            String url = msg.getData().getString("online_url");
                            curPlayView.setPlayUrl(url);
                            if (curPlayView.playerView != null) {
                                curPlayView.playerView.showSelfMark(curPlayView
                                        .videoResolu != null && curPlayView
                                        .videoResolu.hasSelfMark);
                            }
                            break;

                        case MSG_AUTO_ROTATE:
                            // Switches to sensor rotation once the delay set by startVideo or
                            // onConfigurationChanged has passed.
                            removeMessages(MSG_AUTO_ROTATE);
                            ref.setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_SENSOR);
                            break;

                        case MSG_SHOW_RESOLUTION_TIP:
                            // The tip appears only if the video is still not playing at a
                            // non-normal resolution, and hides itself after three seconds.
                            if (!curPlayView.playerView.isPlaying()
                                    && !"normal".equals(curPlayView.resolutionView
                                    .getCurVideoResolu())) {
                                curPlayView.resolutionTipView
                                        .setVisibility(View.VISIBLE);
                                sendEmptyMessageDelayed(MSG_HIDE_RESOLUTION_TIP, 3000);
                            }
                            break;

                        case MSG_HIDE_RESOLUTION_TIP:
                            if (curPlayView.resolutionTipView.getVisibility() ==
                                    View.VISIBLE) {
                                curPlayView.resolutionTipView
                                        .setVisibility(View.GONE);
                            }
                            break;

                        case MSG_SHOW_TOPIC:
                            // The topic view hides itself five seconds after it is shown.
                            curPlayView.topicView.setVideo
                                    (curPlayView.video, curPlayView);
                            sendEmptyMessageDelayed(MSG_HIDE_TOPIC, 5000);
                            break;

                        case MSG_HIDE_TOPIC:
                            if (curPlayView.topicView.getVisibility() == View.VISIBLE) {
                                curPlayView.topicView.setVisibility(View.GONE);
                            }
                            break;

                        case MSG_TRIGGER_TASK:
                            curPlayView.showVideoPayTip();
                            break;
                        case 1000://趣点加载完成
                            // SnapLoader posts this message with the loaded Snap under the key
                            // snap.
                            Snap snap = (Snap) msg.getData().getSerializable("snap");
                            curPlayView.playSnap(snap);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void playSnap(Snap playSnap) {
        // Hands a snap with a usable URL to the activity. Otherwise it shows a failure toast.
        if (playSnap != null && playSnap.playUrl != null && !StringUtils.isEmpty(playSnap
                .playUrl.url)) {
            getActivity().playSnap(playSnap);
        } else {
            CommonUtils.showToast("相关趣点获取失败");
        }
    }

    private void showVideoPayTip() {
        // Skipped for videos that are forbidden to watch. The dialog appears only when the fetcher
        // calls back.
        if (video != null && !video.forbidWatch) {
            MediaInfoFetcher fetcher = new MediaInfoFetcher();
            fetcher.fetch(video.wid, playHelper.getRefer(), bean -> {
                GoldenBeanDialog dialog = new GoldenBeanDialog(activity, activity.getRefer());
                dialog.showEarnBean("观看视频", bean);
            });
        }
    }

    /**
     * Written by startVideo and read by onPrepared for the topic timer.
     */
    private boolean showPreVideo = true;

    @Override
    public void playNextVideo(int position) {
        DlnaHelper.getInstance().stop();
        //销毁contraller
        if (dlnaController != null) {
            dlnaController = null;
        }
        if (dlnaContainer != null) {
            if (dlnaContainer.getChildCount() > 0) {
                dlnaContainer.removeAllViews();
            }
        }
        setPendingSeek((long) (position * 1000));
        startPlay();
    }

    @Override
    public void onDlnaPause() {
        DlnaHelper.getInstance().pause();
    }

    @Override
    public void onDlnaPlay() {
        DlnaHelper.getInstance().play();
    }


    @Override
    public void onDlnaConnect(boolean isPlaying) {
        if (isPlaying) {
            DlnaHelper.getInstance().connect();
        }
    }

    @Override
    public void onDlnaStop() {
        resetPlayback(false);
    }

    @Override
    public void onDlnaSwitchDevice() {
        DlnaHelper.getInstance().showDevices(activity, getCurrentVideoUrl(), () -> showDlnaView());
    }

    @Override
    public void onDlnaExit(int progress) {
        playNextVideo(progress);
    }

    @Override
    public void onDlnaFullScreen() {
        applyActivityFlag(0);
    }

    @Override
    public void onPointClick(int pos) {
        if (activity != null && activity.nextVideoFinder != null) {
            NextPlayInfo itemSelection = activity.nextVideoFinder.getSnaps();
            if (itemSelection != null && !CommonUtils.isEmpty(itemSelection.snaps)) {
                Snap snap = itemSelection.snaps.get(pos);
                SnapLoader.getInstance().load(false, snap, handler);
            }

        }
    }

}
