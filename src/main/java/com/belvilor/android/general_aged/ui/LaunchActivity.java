/*
 * Runs the splash screen at app start. onCreate starts the startup work: the upgrade check, the ad
 * SDK, launch counters and the user session, launch-source reporting, config sync, push and
 * location. It then starts a SplashAdManager, and a Handler drives what happens next. Handler
 * messages choose between loading an ad, restarting the splash flow, showing a default screen, and
 * jumping to MainTabActivity. The shared flag splashManager.canJump is set in onResume and cleared
 * in onPause, so it holds back the jump while this screen is not in front. The jump passes the
 * launch intent's extras to MainTabActivity and finishes this activity.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.BaiduManager;
import com.umeng.analytics.MobclickAgent;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;

import unnamed.AppStartup;
import unnamed.InitUpgradeTask;
import unnamed.UserSyncTask;
import unnamed.SplashAdManager;
import unnamed.AmapLocationHelper;
import unnamed.ConfigSyncManager;
import unnamed.SplashAdHelper;
import unnamed.PushNotifyHelper;
import unnamed.RootPathManager;
import unnamed.LegacyDataMigrator;
import unnamed.UserHelper;
import unnamed.AppConfig;
import unnamed.EventTracker;
import unnamed.HistoryHelper;
import unnamed.NotificationHelper;
import unnamed.SessionIds;
import unnamed.ViewHelper2;
import unnamed.Prefs;
import unnamed.StringUtils;

public class LaunchActivity extends BaseActivity {

    public static final int SPLASH_DURATION = 4500;

    // 广告状态为空出现时间
    public static final int EMPTY_DELAY = 2000;

    /**
     * Of the handler message codes, only MSG_JUMP and MSG_EMPTY_TIMEOUT are sent from inside this
     * class; the others reach handleMessage through getHandler.
     */
    public static final int MSG_JUMP = 1;

    public static final int MSG_LOAD_AD = 2;

    public static final int MSG_EMPTY_TIMEOUT = 3;

    public static final int MSG_AD_READY = 4;

    public RelativeLayout emptyLayout;

    public RelativeLayout adLayout;

    public RelativeLayout baiduAdLayout;

    public TextView jumpAdView;

    private SplashAdManager splashManager;

    /**
     * Makes onResume skip the jump check on the resume right after onCreate, so only a resume that
     * follows a pause can trigger a jump.
     */
    private boolean isFirstResume = true;

    public static void startLaunch(Context context) {
        context.startActivity(new Intent(context, LaunchActivity.class));
    }

    /**
     * The refer extra replaces the default launch source in reportLaunchRefer, unless the intent
     * carries a notification id.
     */
    public static void startLaunchWithRefer(Context context, String refer) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_init);

        InitUpgradeTask initUpgradeTask = new InitUpgradeTask();
        initUpgradeTask.start();
        //百度sdk初始化
        BaiduManager.init(this);

        //初始化应用数据
        initAppLaunch();
        //上报来源
        reportLaunchRefer();
        //初始化全局变量
        AppStartup.initApp(mContext);
        //同步配置
        ConfigSyncManager.getInstance().sync();

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        adLayout = (RelativeLayout) findViewById(R.id.rlayout_ad_view);
        baiduAdLayout = (RelativeLayout) findViewById(R.id.baidu_ad_rlayout);
        jumpAdView = (TextView) findViewById(R.id.tv_jump_ad);

        // This is the manager's first start; MSG_EMPTY_TIMEOUT calls start() again on the same
        // instance.
        splashManager = new SplashAdManager(this);

        splashManager.start();

        PushNotifyHelper.init(this);
        AmapLocationHelper.getInstance().startLocation();
    }

    /**
     * Swaps the empty placeholder for the default splash views. After EMPTY_DELAY (2000 ms) it
     * posts MSG_EMPTY_TIMEOUT, which restarts the splash manager unless the activity is finishing.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.GONE);
        findViewById(R.id.empty_first_send).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_center).setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_EMPTY_TIMEOUT, EMPTY_DELAY);
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so every message and the
     * view calls it makes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUMP:
                    if (!isFinishing()) {
                        // A jump that arrives while paused is not lost. checkAndJump sees canJump
                        // false and only sets it to true, so the next onResume finds it true and
                        // posts MSG_JUMP again.
                        if (!splashManager.canJump) {
                            checkAndJump();
                        } else {
                            gotoMainTab();
                            // Drops every pending message, such as a delayed MSG_JUMP or
                            // MSG_EMPTY_TIMEOUT, so nothing else runs once the activity is
                            // finishing.
                            this.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                case MSG_LOAD_AD:
                    splashManager.loadAd();
                    break;
                case MSG_EMPTY_TIMEOUT:
                    if (!isFinishing()) {
                        splashManager.start();
                    }
                    break;
                case MSG_AD_READY:
                    // Set before the finishing check, so the manager sees the ad as loaded even
                    // when no jump follows.
                    splashManager.adLoaded = true;
                    if (!isFinishing()) {
                        showAdOrJump();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Private field access goes through here; this is how MSG_LOAD_AD and MSG_AD_READY can reach
     * the handler, since this class never sends them.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: an ad tap pauses the screen and sets canJump false. If MSG_JUMP fires
        // meanwhile, it sets canJump true, so this branch jumps on return. If it does not fire,
        // canJump stays false here and is only set true below, which lets the next MSG_JUMP go
        // straight through.
        if (!isFirstResume && splashManager.canJump) {
            checkAndJump();
        }

        splashManager.canJump = true;

        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        splashManager.canJump = false;

    }

    /**
     * Posts a jump only when allowed. Otherwise it just arms canJump so that the next call or
     * resume goes through.
     */
    public void checkAndJump() {
        if (!isFinishing()) {
            if (splashManager.canJump) {
                handler.sendEmptyMessage(MSG_JUMP);
            } else {
                splashManager.canJump = true;
            }
        }
    }

    public void showAdOrJump() {
        // Forced true first, so the MSG_JUMP posted below reaches gotoMainTab instead of being
        // deferred. When the default screen is wanted, the skip button is hidden, the bottom and
        // center views are shown, and the jump comes EMPTY_DELAY (2000 ms) later; otherwise the
        // jump is immediate.
        splashManager.canJump = true;
        if (!SplashAdHelper.shouldShowDefault()) {
            handler.sendEmptyMessage(MSG_JUMP);
        } else {
            emptyLayout.setVisibility(View.GONE);
            jumpAdView.setVisibility(View.GONE);
            findViewById(R.id.empty_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_center).setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_JUMP, EMPTY_DELAY);
        }
    }

    /**
     * Source order: a notification_extra_wid or notification_extra_pid extra makes
     * notification_refer the source, even when that is null, which is then sent as the text
     * "null". Otherwise a non-empty refer extra wins, and failing that getRefer() gives "plaunch".
     * The event is flushed straight away.
     */
    private void reportLaunchRefer() {
        String refer = getRefer();
        if (getIntent().getStringExtra("notification_extra_wid") != null || getIntent().getStringExtra("notification_extra_pid") != null) {
            refer = getIntent().getStringExtra("notification_refer");
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("refer"))) {
                refer = getIntent().getStringExtra("refer");
            }
        }
        EventTracker.getInstance().track("lh", new String[]{"refer:" + refer});
        EventTracker.getInstance().flush();
    }

    @Override
    public String getRefer() {
        return "plaunch";
    }

    @Override
    public void onBackPressed() {
        // 闪屏页屏蔽返回键
    }

    /**
     * Guards against a second MainTabActivity if the jump fires twice. The launch time is saved
     * before the intent is built.
     */
    private void gotoMainTab() {
        if (isFinishing()) {
            return;
        }

        Prefs.putLong("flag_latest_launch_date", System.currentTimeMillis());
        Intent intent = new Intent(LaunchActivity.this, MainTabActivity.class);
        Intent data = getIntent();
        // Push clicks are counted only when the launch is not for a specific video and
        // notification_action_key is set. Example: wid empty and pid "p1" give v:p1 and
        // ntype:qudan; a non-empty wid always wins and gives ntype:video. A null type or ctag is
        // sent as the text "null", and a missing pts as an empty value.
        if (StringUtils.isEmpty(data.getStringExtra("flag_launch_video_wid"))) {
            // 推送统计
            String pts = data.getStringExtra("notification_ts");
            String type = data.getStringExtra("notification_refer");
            String wid = data.getStringExtra("notification_extra_wid");
            String pid = data.getStringExtra("notification_extra_pid");
            String action = data.getStringExtra("notification_action_key");
            String ctag = data.getStringExtra("notification_ctag");
            if (StringUtils.isNotEmpty(action)) {
                if (StringUtils.isNotEmpty(wid) || StringUtils.isNotEmpty(pid)) {
                    EventTracker.getInstance().track("clv",
                            new String[]{"v:" + (StringUtils.isNotEmpty(wid) ? wid : pid), "ntype:" + (StringUtils.isNotEmpty(wid) ? "video" : "qudan"), "type:" + type, "action:" + action,
                                    "ctag:" + ctag, "pts:" + (StringUtils.isEmpty(pts) ? "" : pts)});
                } else {
                    EventTracker.getInstance().track("clv",
                            new String[]{"type:" + type, "action:" + action,
                                    "ctag:" + ctag, "pts:" + (StringUtils.isEmpty(pts) ? "" : pts)});
                }
            }
        }

        // Every launch extra, including the notification ones, is copied to MainTabActivity.
        Bundle bundle = data.getExtras();
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        LaunchActivity.this.finish();
    }

    private void initAppLaunch() {
        // The count is bumped before anything reads it, so the first launch stores 1 and the
        // not-first-launch test below needs a value above 1.
        Prefs.putInt("flag_app_launch_count", Prefs.getInt("flag_app_launch_count", 0) + 1);
        // Version reporting, view preloading and root-path refresh run on a plain background
        // thread, which can still be running while the rest of startup continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportVersionUpdate();
                ViewHelper2.preload();
                RootPathManager.refreshRootPaths();
            }
        }).start();

        // A missing session seq is restored from the cached one; an existing seq is kept.
        String cacheSeq = SessionIds.getCacheSeq();
        if (StringUtils.isEmpty(SessionIds.getSeq())) {
            SessionIds.setSeq(cacheSeq);
        }
        // 不是第一次启动
        if (Prefs.getInt("flag_app_launch_count", 1) > 1) {
            // 处理非常驻通知栏
            NotificationHelper.handleNotifications(this);
            // 展示历史数据
            HistoryHelper.showHistory(this);
        }

        if (AppConfig.umengEnabled) {
            /** 初始化 UMAnalytics SDK */
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM);
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY",
                    AppConfig.channel, MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM, true));
        }

        initUserSession();
    }

    /**
     * 版本升级上报统计
     */
    private void reportVersionUpdate() {
        // Reported at most once, because the stored old version code is removed after the event; 0
        // or no value sends nothing.
        if (Prefs.getInt("flag_old_version_code", 0) > 0) {
            EventTracker.getInstance().track("app_update", new String[]{"old:" + Prefs.getInt("flag_old_version_code", 0),
                    "new:" + WaquApplication.getInstance().getVersionCode()});
            Prefs.remove("flag_old_version_code");
        }
    }

    private void initUserSession() {
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        // With no session user, the default local user is logged in, so the code below always
        // has a user.
        if (userInfo == null) {
            userInfo = UserHelper.createDefaultUserInfo();
            Session.getInstance().login(userInfo);
        }
        // 兼容旧数据至新版
        LegacyDataMigrator.migrateOldData(userInfo);
        // Shown only after the session user is settled and migrated, and before UserSyncTask
        // starts.
        AppStartup.showLoadingView();
        new UserSyncTask().start();
    }
}
