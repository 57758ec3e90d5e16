/*
 * Holds the static startup steps of the app. initApp runs the shared base setup, clears stored
 * event tables on a background thread and schedules a repeating event flush. It then starts the
 * sync tasks, starting the user-specific ones only when the session is logged in. The other
 * methods are separate steps for first-launch setup, config sync, strict-mode diagnostics,
 * bootstrap loading and the default loading image.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.LBanEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LddEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.components.EventFlushService;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.PgcUserContent;
import com.belvilor.android.general_aged.content.ServiceConfigContent;
import com.belvilor.android.general_aged.im.manager.ImUserInfoManager;
import com.belvilor.android.general_aged.im.manager.SensitiveWordManager;
import com.belvilor.android.general_aged.im.task.ApplyCountTask;
import com.belvilor.android.general_aged.ui.MainTabActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;

public class AppStartup {

    public static void initApp(Context ctx) {
        BaseAppInit.init(ctx);
        flushEventDaos();
        scheduleEventFlush(ctx);
        // Profile, contacts and apply-count syncing start only when the session reports a login.
        // The tasks after this block run for guests too.
        if (Session.getInstance().isLogined()) {
            new SyncPgcUserTask().start(PgcUserContent.class);
            ImUserInfoManager.getInstance().getContactsListFromServer();
            new ApplyCountTask(true, null).start();
        }
        new SyncServiceConfigTask().start(ServiceConfigContent.class);
        new SyncBootTask().start();
        new SyncCardTask().start(1, CardContent.class);
        // Passing false leaves the sync unforced, and the call does nothing unless
        // AppConfig.SYNC_ENABLED is set.
        initAdLogging(false);
        //初始化敏感词汇
        SensitiveWordManager.getInstance().initSensitiveWords();
    }

    /**
     * On the very first launch it records app_inited, seeds flag_zero_video_count with 5 and skips
     * TaskManager's tasks. Every later launch runs those tasks instead. StartupTask executes in
     * both cases.
     */
    public static void runFirstLaunchSetup() {
        boolean inited = Prefs.getBoolean("app_inited", false);
        if (!inited) {
            Prefs.putBoolean("app_inited", true);
            Prefs.putInt("flag_zero_video_count", 5);
        } else {
            //启动执行任务
            TaskManager.getInstance().runTasks();
        }
        StartupTask startupTask = new StartupTask();
        startupTask.execute();
    }

    public static void initAdLogging(boolean force) {
        if (AppConfig.SYNC_ENABLED) {
            ConfigSyncManager.getInstance().prepare();
            // prepare is always called before sync on the same manager, and force is passed
            // straight through.
            ConfigSyncManager.getInstance().sync(force);
        }
    }

    /**
     * 开启调试模式
     */
    @TargetApi(11)
    public static void enableStrictMode() {
        // Enables all detection, with logging as the penalty, in debug builds only. Strict debug
        // also flashes the screen and reports a violation when more than one MainTabActivity or
        // PlayActivity instance exists at once.
        if (CommonUtils.isDebug()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectAll()
                    .penaltyLog();
            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();

            if (CommonUtils.isStrictDebug()) {
                threadPolicyBuilder.penaltyFlashScreen();
                vmPolicyBuilder.setClassInstanceLimit(MainTabActivity.class, 1);
                vmPolicyBuilder.setClassInstanceLimit(PlayActivity.class, 1);
            }
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    /**
     * 启动事件提交任务
     */
    public static void scheduleEventFlush(Context ctx) {
        // 300000 ms is five minutes: the first run comes five minutes from now, and it then
        // repeats every five minutes.
        TaskScheduler.getInstance(ctx).scheduleRepeating(EventFlushService.class,
                System.currentTimeMillis() + 300000L, 300000L);
    }

    public static void flushEventDaos() {
        // The cleanup runs on a new thread, so the database work stays off the caller's thread and
        // initApp does not wait for it. Five tables use clean(); LadEventDao and LBanEventDao use
        // cleanAll().
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbManager.getDao(LdwEventDao.class).clean();
                DbManager.getDao(LpwEventDao.class).clean();
                DbManager.getDao(LcwEventDao.class).clean();
                DbManager.getDao(LPlwEventDao.class).clean();
                DbManager.getDao(LadEventDao.class).cleanAll();
                DbManager.getDao(LBanEventDao.class).cleanAll();
                DbManager.getDao(LddEventDao.class).clean();
            }
        }).start();
    }


    public static void initLoadHandler(Handler mLoadHandler) {
        // SafeInitializer.init runs before the bootstrap refresh, and the given handler goes
        // straight to refreshBootstrap.
        SafeInitializer.init();
        BootstrapManager mBootstrapManager = new BootstrapManager();
        mBootstrapManager.refreshBootstrap(mLoadHandler);
    }

    public static void showLoadingView() {
        // Sets up ViewHelper2 and the default loading picture; it does not show any view itself.
        ViewHelper2.init();
        LoadingHelper.setDefaultLoadingImage(R.drawable.bg_video_loading);
    }
}
