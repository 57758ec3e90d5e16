/*
 * Application subclass that sets up process-wide state and keeps a shared record of live
 * activities. The platform calls attachBaseContext before onCreate, so the helper install there
 * finishes before any other setup. onCreate publishes the singleton and creates the activity
 * stack. In the main process only, it then picks and stores the database name and runs migration.
 * Push setup follows in every process. The stack methods all read and change one Stack instance,
 * and getActivityStack hands out that same live object.
 */
package com.belvilor.android.general_aged;

import android.app.Activity;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.general_aged.push.WqIntentService;
import com.belvilor.android.general_aged.push.WqPushService;
import com.belvilor.android.general_aged.ui.MainTabActivity;

import java.io.File;
import java.util.Stack;

import unnamed.DbMigration;
import unnamed.LegacyUpgrade;
import unnamed.Logger;
import unnamed.MultiDexHelper;
import unnamed.PrefUtil;
import unnamed.ProcessUtil;
import unnamed.StringUtils;

public class WaquApplication extends Application {

	/**
	 * Set only by the first onCreate and never cleared; getInstance returns null before that.
	 */
	private static WaquApplication instance;

	private MainTabActivity mainTab;//主页面实例,方便在别的activity取得主页面的handler

	private Stack<Activity> activityStack;//活动Activity栈

	/**
	 * -1 marks a value not yet read; see getVersionCode.
	 */
	private int cachedVersionCode = -1;

	private String cachedChannel = "";

	public static WaquApplication getInstance(){
		return instance;
	}

	public String appFlavor;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Done here because attachBaseContext runs before onCreate, so this install is complete
		// before any setup below.
		MultiDexHelper.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (instance == null) {
			instance = this;
		}
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		initHooks();
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Database naming and migration run only in the main process, and the name is saved to
		// preferences before migrate is called.
		if (ProcessUtil.isMainProcess(this)) {
			Logger.info("-----> waqu main process");
			initDatabase();
			DbMigration.migrate();
		}

		// These calls sit outside the process check, so they run in every process that creates
		// this Application.
		PushManager.getInstance().initialize(this.getApplicationContext(), WqPushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), WqIntentService.class);
	}

	/***
	 *
	 * 初始化 db 名，兼容低版本升级到新版本用户
	 */
	private void initDatabase() {
		// A false app_inited flag takes the first-install path: only the default profile is set
		// and the file checks below are skipped.
		boolean appInited = PrefUtil.getFlag("app_inited", false);
		if (!appInited) {
			PrefUtil.setProfile("general_and");
		}else {
			Logger.info("-----> 老用户，检测老用户数据");
			// Only the parent folder is used; both legacy file names are then looked up in the
			// app's database directory.
			File dbPath = Application.getAppContext().getDatabasePath("general_video.db");
			File dbParent = dbPath.getParentFile();

			File generalVideo = new File(dbParent, "general_video.db");
			File generalChild = new File(dbParent, "general_child.db");
			// If neither legacy file is present, the user started on the current scheme. If either
			// one is present, the legacy upgrade runs.
			if (!generalVideo.exists() && !generalChild.exists()) {
				//新用户的直接升级之后的版本
				Logger.info("-----> 新用户的再次启动app，db name = " + PrefUtil.getDbName());
				LegacyUpgrade.initNewUser();
			}else {
				Logger.info("-----> 3.0之前老用户升级");
				// 3.0版本之前
				LegacyUpgrade.upgrade();
			}
			// Fills in the default profile if the upgrade left none.
			if(StringUtils.isEmpty(PrefUtil.getProfile())){
				PrefUtil.setProfile("general_and");
			}
		}

		// Reached on both branches, so every main-process start overwrites the stored name with
		// the one Session gives.
		String dbFileName = Session.getInstance().getNewDbName();
		Logger.info("-----> db 存到sp中, db name = " + dbFileName);
		PrefUtil.setDbName(dbFileName);
	}

	private void initHooks() {

	}

	public MainTabActivity.MainTabHandler getMainTabCallback() {
		// Null until setMainTab registers a tab; afterwards it points at the last tab passed in.
		return mainTab != null ? mainTab.getHandler() : null;
	}

	public void setMainTab(MainTabActivity mainTab) {
		this.mainTab = mainTab;
	}

	/**
	 * Unlike the checks below, this one needs onCreate to have created the stack first.
	 */
	public int getActivityCount() {
		return activityStack.size();
	}

	/**
	 * A stack that has not been created yet counts as empty.
	 */
	public boolean isActivityStackEmpty() {
		return activityStack == null || activityStack.isEmpty();
	}

	public Activity pushActivity(Activity activity) {
		return activityStack.push(activity);
	}

	public boolean removeActivity(Activity activity) {
		return activityStack.remove(activity);
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * The top is the most recently pushed activity; null when there are none.
	 */
	public Activity getTopActivity() {
		return activityStack != null && !activityStack.empty() ? activityStack.peek() : null;
	}

	/**
	 * Index 0 is the earliest pushed activity still in the stack.
	 */
	public Activity getBottomActivity() {
		return activityStack != null && !activityStack.empty() ? activityStack.get(0) : null;
	}

	/**
	 * Calls finish on each activity, then empties the stack in one step instead of waiting for
	 * removeActivity calls.
	 */
	public void finishAllActivities() {
		if (activityStack != null && !activityStack.empty()) {
			for (Activity activity : activityStack) {
				activity.finish();
			}
			activityStack.clear();
		}
	}

	@Override
	public int getVersionCode() {
		// If the base also returns -1, the cache stays unset and the base is queried again on the
		// next call.
		if (cachedVersionCode == -1) {
			cachedVersionCode = super.getVersionCode();
		}
		return cachedVersionCode;
	}

	@Override
	public String getChannel() {
		// The empty string is the unset marker, so an empty channel is read from the base again on
		// every call.
		if (StringUtils.isEmpty(cachedChannel)) {
			cachedChannel = super.getChannel();
		}
		return cachedChannel;
	}
}
