/*
 * Runs the app's main screen: five child activities hosted in a TabHost, switched by a row of
 * radio buttons, with this activity also acting as the hub for startup and background work.
 * onCreate sets up the handler first, then builds views and tabs, registers receivers and queues
 * delayed MainTabHandler messages for uploads, cleanup, a red-pack request and a home-data poll
 * that reschedules itself. A check change on a radio button moves the TabHost and records
 * currentTab; a click on the button that is already checked is passed to the child as a reselect.
 * Extras in the launching or new intent are routed to player, web, article, upload or wallet
 * screens. The handler reaches the activity through WeakRefHandler and drops every queued message
 * once the activity is gone or finishing.
 */
package com.belvilor.android.general_aged.ui;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.account.auth.thirdparty.SinaAuth;
import com.belvilor.android.general_aged.ad.SystemUtil;
import com.belvilor.android.general_aged.article.ArticleDetailActivity;
import com.belvilor.android.general_aged.article.model.Article;
import com.belvilor.android.general_aged.components.EmulatorCheckService;
import com.belvilor.android.general_aged.content.BootStrapContent;
import com.belvilor.android.general_aged.content.RedPackContent;
import com.belvilor.android.general_aged.content.ServiceConfigContent;
import com.belvilor.android.general_aged.pgc.upload.activity.UploadControlActivity;
import com.belvilor.android.general_aged.pgc.upload.service.UploadHelper;
import com.belvilor.android.general_aged.push.WqIntentService;
import com.belvilor.android.general_aged.push.WqPushService;
import com.belvilor.android.general_aged.push.content.PushMessageContent;
import com.belvilor.android.general_aged.push.task.PushBindTask;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import unnamed.AudioServiceHelper;
import unnamed.WeakRefHandler;
import unnamed.RequestParams;
import unnamed.AppStartup;
import unnamed.ApiUrls;
import unnamed.DialogUtils;
import unnamed.RedPackDialog;
import unnamed.ThirdPartyAuthHelper;
import unnamed.UserSyncHelper;
import unnamed.UserInfoReporter;
import unnamed.MasterCodeSyncTask;
import unnamed.RedPackRequestTask;
import unnamed.SyncServiceConfigTask;
import unnamed.ShareResultTask;
import unnamed.ConfirmDialog;
import unnamed.AmapLocationHelper;
import unnamed.ConfigSyncManager;
import unnamed.PushNotifyHelper;
import unnamed.LaunchStateHelper;
import unnamed.RootPathManager;
import unnamed.SharePosterHelper;
import unnamed.ActivityTracker;
import unnamed.BackgroundTaskRunner;
import unnamed.DbMigration;
import unnamed.EmulatorCheckInterface;
import unnamed.ApiError;
import unnamed.AppConfig;
import unnamed.EventTracker;
import unnamed.CacheManager;
import unnamed.JsonRequestTask;
import unnamed.DbManager;
import unnamed.CommonUtils;
import unnamed.ViewHelper2;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Prefs;
import unnamed.BaseAppInit;
import unnamed.StringUtils;
import unnamed.AudioFloatManager;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Codes dispatched in MainTabHandler.handleMessage; the work a code triggers is set by its
	 * case there, not by its name, so check the switch before sending one.
	 */
	public static final int MSG_USER_CHANGED = 100;
	public static final int MSG_SHARE_UPDATE = 102;
	public static final int MSG_SHOW_BOOTSTRAP = 103;
	public static final int MSG_SELECT_TAB = 104;
	public static final int MSG_REFRESH_MESSAGES = 105;
	public static final int MSG_SHOW_LOST_VIDEO = 106;
	public static final int MSG_CLEAN_APKS = 108;
	public static final int MSG_CLEAN_DYNAMIC_PICS = 109;
	private static final int MSG_POLL_HOME_DATA = 112;
	public static final int MSG_BIND_PUSH = 113;
	public static final int MSG_UPLOAD_PENDING = 116;
	public static final int MSG_LOST_VIDEO_CHECK = 118;
	public static final int MSG_RETRY_NETWORK = 119;
	public static final int MSG_UPLOAD_DYNAMIC = 120;
	public static final int MSG_PAY_VIDEO_REFRESH = 121;
	public static final int MSG_UPLOAD_ALL = 122;
	public static final int MSG_PUSH_BIND = 123;
	public static final int MSG_EMPTY = 124;
	public static final int MSG_RED_PACK = 125;
	public static final int MSG_APN_CHECK = 127;
	
	/**
	 * Tab indices; they must match the order of ids in initRadioButtons, the addTab order in
	 * initTabs and the 0..4 range checked for MSG_SELECT_TAB.
	 */
	public static final int TAB_RECOM = 0;
	public static final int TAB_PAY_VIDEO = 1;
	public static final int TAB_MAKE_MONEY = 2;
	public static final int TAB_TOPIC = 3;
	public static final int TAB_USER_CENTER = 4;

	private MainTabHandler handler;
	
	private TabHost tabHost;

	private RadioButton[] tabButtons;
	private FrameLayout guideContainer;
	private TextView meCircleTip;
	/** 是否抑制tab点击处理 */
	private boolean suppressTabClick;
	/**
	 * Child-activity intents, created in initViews and read by initTabs, so initViews has to run
	 * first.
	 */
	private Intent recomIntent;
	private Intent payVideoIntent;
	private Intent makeMoneyIntent;
	private Intent topicIntent;
	private Intent userCenterIntent;

	/**
	 * Cleared to 0 in onDestroy.
	 */
	public int launchState;
	/**
	 * Time of the last back press in milliseconds; 0 means none yet, which forces the exit toast
	 * on the first press.
	 */
	private long lastBackPressTime;

	private NetworkReceiver networkReceiver;
	/**
	 * Drops the first connectivity broadcast, which for this sticky action arrives right after
	 * registerReceiver, so only later changes restart the download countdown.
	 */
	private boolean skipFirstNetworkEvent = true;
	/**
	 * Picks the auth helper that receives onActivityResult: "01" goes to ThirdPartyAuthHelper,
	 * "03" to SinaAuth, "00" to neither.
	 */
	private String activityResultType = "00";
	private ShareReceiver shareReceiver;

	/**
	 * Index into tabButtons and the TabHost; setTabChecked can replace it with TAB_RECOM when the
	 * make-money tab is turned off.
	 */
	private int currentTab = 0;
	/** 红包或其他弹出框 */
	private RedPackContent redPackContent;
	/**
	 * True between onStop and onResume.
	 */
	public boolean isStopped;

	/**
	 * 启动指定tab
	 */
	public static void startWithTab(Activity activity, int tab) {
		// The selectTab extra is read in onNewIntent, when this activity already exists; onCreate
		// takes its tab from initLaunchTab instead.
		Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("selectTab", tab);
		activity.startActivity(intent);
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MainTabActivity.class));
	}

	public static void startForceQuit(Activity activity, boolean isForceQuit) {
		Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("force_quit", isForceQuit);
		activity.startActivity(intent);
	}

	/**
	 * Returns true only when a dialog was shown, so callers clear redPackContent and the same
	 * content appears once; on false the content stays cached and onCheckedChanged tries again on
	 * the next tab change.
	 */
	private boolean showRedPack(RedPackContent rpc) {
		boolean shown = false;
		if (rpc != null && (rpc.showOnHome() || (rpc.showOnGold() && isOnMakeMoneyTab()))) { //首页显示，或当前处于赚钱页时显示
			showRedPackDialog(rpc);
			shown = true;
		}
		return shown;
	}
	
	/**
	 * Needs both the index and the application's top activity to be exactly UserMakeMoneyActivity;
	 * the class comparison does not match subclasses.
	 */
	private boolean isOnMakeMoneyTab() {
		if(currentTab == TAB_MAKE_MONEY) {
			Activity activity = WaquApplication.getInstance().getTopActivity();
			if(activity != null && activity.getClass() == UserMakeMoneyActivity.class) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Besides the dialog, a red-pack content with an open picture makes the pay-video tab reload
	 * its recommendations.
	 */
	private void showRedPackDialog(RedPackContent rpc) {
		if(rpc != null) {
			new RedPackDialog(this, getSourceRefer()).bindContent(rpc);
			//红包类型且有打开图片时，刷新付费视频页
			if(rpc.isRedPackType() && StringUtils.isNotEmpty(rpc.redpackOpenPic)) {
				refreshPayVideo();
			}
		}
	}

	/**
	 * Reached from MSG_UPLOAD_DYNAMIC after a login check; each upload step checks the session
	 * again, and the picture cleanup runs on its own thread.
	 */
	private void uploadPendingData() {
		//重新上传待上传的视频
		startUploadIfLogined();
		//重新上传待上传的本地动态
		startUploadAllDynamicIfLogined();
		//删除动态图片
		clearDynamicPics();
	}

	/**
	 * Only logs the boolean returned by the emulator-check service.
	 */
	private void logState(boolean isEmulator) {
		Logger.debug(isEmulator+"");
	}
	
	/** 清理下载安装的apk包 */
	private void cleanDownloadedApks() {
		// Runs on BackgroundTaskRunner; each file name's part before "_#_" is used as a package
		// id, and the apk is deleted once that package is installed, e.g.
		// "com.example.app_#_2.apk" is removed when com.example.app exists on the device.
		BackgroundTaskRunner.execute(() -> {
			File file = new File(ViewHelper2.getApkDownloadDir());

			String[] files = file.list();
			if (!CommonUtils.isEmptyArray(files)) {
				for (String fileName : files) {
					String appId = fileName.split("_#_")[0];

					if (StringUtils.isNotEmpty(appId) && SystemUtil.checkApkExist(this, appId)) {
						// The path is built by plain concatenation, so getApkDownloadDir must end
						// with a separator.
						File apkFile = new File(ViewHelper2.getApkDownloadDir() + fileName);

						if (apkFile.exists()) {							
							apkFile.delete();
						}
					}
				}
			}
		});
	}
	
	
	/**
	 * Empties the DynamicPic table on a new thread; every row is deleted, but only files whose
	 * path contains "live_cover" are deleted from disk.
	 */
	private void clearDynamicPics() {
		new Thread(() -> {
            List<DynamicPic> traceablePics = DbManager.getDao(DynamicPicDao.class).getAll();
			for(DynamicPic p : traceablePics) {
				if(StringUtils.isNotEmpty(p.nativePic) && p.nativePic.contains("live_cover")) {
					if(new File(p.nativePic).exists()) {
						ViewHelper2.deleteFile(p.nativePic);
					}
				}
				DbManager.getDao(DynamicPicDao.class).delete(p);
			}
		}).start(); 
		
		
	}

	/**
	 * Creates the handler on first use; after onDestroy sets the field to null, a further call
	 * builds a new handler for this activity.
	 */
	public MainTabHandler getHandler() {
		if (handler == null) {
			handler = new MainTabHandler(this);
		}
		return handler;
	}

	/**
	 * Matched in onRequestPermissionsResult to tell this request apart from others.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_main_tab);
		//application初始化
		initApplication();
		//获取TabHost对象
		tabHost = getTabHost();
		//根据指定页面,确定launch页面选择
		initLaunchTab();
		AppStartup.showLoadingView();
		AppStartup.initLoadHandler(handler);
		AppStartup.runFirstLaunchSetup();
		//底部控件初始化
		initViews();
		// 显示引导
		showGuide();
		//加载content标签
		initTabs();
		//选中标签刷新
		setTabChecked(true, currentTab);
		ActivityTracker.track(this);
		DbMigration.migrate(this, false);
		//获取userinfo
		syncUserData();
		registerReceivers();
		checkPreDownloadVideos();
		// Staggered startup work: red-pack request at 500 ms; network pull, pending uploads and
		// pay-video refresh at 2 s; downloaded-apk cleanup and expired share-image cleanup at 5 s.
		handler.sendEmptyMessageDelayed(MSG_RED_PACK, 500);
		handler.sendEmptyMessageDelayed(MSG_RETRY_NETWORK, 2000);
		handler.sendEmptyMessageDelayed(MSG_UPLOAD_DYNAMIC, 2000);
		handler.sendEmptyMessageDelayed(MSG_PAY_VIDEO_REFRESH, 2000);
		handler.sendEmptyMessageDelayed(MSG_UPLOAD_ALL, 5000);
		handler.sendEmptyMessageDelayed(MSG_APN_CHECK, 5000);
		// push绑定
		initPush();
		PushNotifyHelper.check(this);
		// Activation is reported only when online and the launch counter reads 1, with 1 also used
		// when the key is missing.
		if (NetworkUtil.isConnected(this) && Prefs.getInt("flag_app_launch_count", 1) == 1) {
			LaunchStateHelper.reportActivation(this);
		}
		//push 信息处理
		handleNotificationIntent();
		// 消息轮询刷新
		refreshMessageCountIfNeeded();
		// First home-data poll; from then on pollHomeData schedules each next poll itself.
		handler.sendEmptyMessageDelayed(MSG_POLL_HOME_DATA, 10*1000);
		// One-shot query: emulatorConnection unbinds itself after reading the result.
		bindService(new Intent(this, EmulatorCheckService.class), emulatorConnection, Context.BIND_AUTO_CREATE);
		
		syncMasterCode();
	}

	/**
	 * Starts the sync only when AppConfig.masterCode is set and differs from the value stored
	 * under flag_save_master_code.
	 */
	private void syncMasterCode() {
		if(!StringUtils.isNotEmpty(AppConfig.masterCode) || AppConfig.masterCode.equals(Prefs.getString("flag_save_master_code", ""))) {
			return;
		}
		
		new MasterCodeSyncTask(AppConfig.masterCode).execute();
	}

	/**
	 * Push is initialized right away when the checked permissions are granted, otherwise after
	 * onRequestPermissionsResult; the intent service is registered at once in both cases.
	 */
	private void initPush() {
		//push通知访问sdcard和获取设备id请求用户授权
		PackageManager pkgManager = getPackageManager();
		// 读写 sd card 权限
		boolean sdCardWritePermission =
				pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED ? true: false;
		// read phone state用于获取 imei 设备信息
		boolean phoneSatePermission =
				pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED ? true: false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission ) {
			requestPermissions();
		} else {
			PushManager.getInstance().initialize(this.getApplicationContext(), WqPushService.class);
		}
		// 注册接收推送数据的 IntentService
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), WqIntentService.class);					
	}
	
	/**
	 * Both permissions are asked for in one call, so the result holds two entries in this order.
	 */
	private void requestPermissions() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},PERMISSION_REQUEST_CODE);
	}
	
	/**
	 * Push is initialized whether or not the permissions were granted; a denial only adds a log
	 * line. The length check also covers an interrupted request, which returns no results.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == PERMISSION_REQUEST_CODE){
			if(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				PushManager.getInstance().initialize(this.getApplicationContext(), WqPushService.class);
			} else {
				Logger.debug("We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
						+ "functions will not work");
				PushManager.getInstance().initialize(this.getApplicationContext(), WqPushService.class);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Pulls only when RootPathManager reports the storage root as available.
	 */
	private void retryNetworkTasks() {
		if(RootPathManager.isAvailable()) {
			//触发一次拉取任务
			CacheManager.getInstance().triggerPull();
		}
	}
	
	
	private void doNothing() {
	}

	/**
	 * Finds the child by the tag given in initTabs; getActivity returns null while that tab's
	 * activity has not been started, and the cast relies on initTabs putting UserPayVideoActivity
	 * there.
	 */
	private void refreshPayVideo() {
		BaseTabActivity paygridTsb = (BaseTabActivity) getLocalActivityManager().getActivity(
				getString(R.string.main_tab_pay_video));
		if(paygridTsb != null && !paygridTsb.isFinishing()) {
			((UserPayVideoActivity) paygridTsb).refreshRecommFragment();
		}
	}
	
	private void startUploadIfLogined() {
		if (Session.getInstance().isLogined()) {
			UploadHelper.getInstance().startUpload();
		}
	}
	
	private void startUploadAllDynamicIfLogined() {
		if(Session.getInstance().isLogined()){
			UploadHelper.getInstance().startUploadAllDynamic();
		}
	}

	/**
	 * Registers this activity with the application as its main tab.
	 */
	private void initApplication() {
		WaquApplication.getInstance().setMainTab(this);
		handler = getHandler();
	}

	/**
	 * "-1" is treated as "1", and "1" stores "1" under launch_land_new_page; whatever the value,
	 * currentTab stays 0, so only the stored preference differs.
	 */
	private void initLaunchTab() {
		// 启动页面判断
		String launchTab = LaunchStateHelper.getLaunchPage();
		if ("-1".equals(launchTab)) {
			launchTab = "1";
			Prefs.putString("launch_land_new_page", "1");
		}
		if ("1".equals(launchTab)) {
			currentTab = 0;
			Prefs.putString("launch_land_new_page", "1");
		}
	}
	
	/**
	 * Shown via MSG_LOST_VIDEO_CHECK when checkPreDownloadVideos finds every kept video missing.
	 */
	private void showLostVideoDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setContentText("您下载的视频已丢失，我们会重新下载丢失视频");
		dialog.setConfirmButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.showDialog();
	}

	/**
	 * Runs on a new thread and reaches the dialog only through a handler message, which runs it on
	 * the main thread.
	 */
	private void checkPreDownloadVideos() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Prefs.putBoolean("flag_active_delete_video", false);
				// Seeds the stored download path with the current one the first time.
				if(StringUtils.isEmpty(Prefs.getString("flag_pre_download_url", ""))){
					Prefs.putString("flag_pre_download_url", ViewHelper2.getDownloadPath());
				}
				List<KeepVideo> verifyVideos = DbManager.getDao(KeepVideoDao.class).getAllKeepVideos();
				if(CommonUtils.isEmpty(verifyVideos)) {
					if(!Prefs.getString("flag_pre_download_url", "").equals(ViewHelper2.getDownloadPath())) {
						Prefs.putString("flag_pre_download_url", ViewHelper2.getDownloadPath());
					}
					return;
				}
				// Counts kept videos missing on disk; the dialog fires only when all are missing,
				// e.g. 3 of 3 missing posts it, 2 of 3 does not.
				int count = 0;
				for(KeepVideo vi : verifyVideos) {
					if(!ViewHelper2.isVideoDownloaded(vi.wid)) {
						count ++;
					}
				}
				if(count == verifyVideos.size()) {
					EventTracker.getInstance().onEvent("", 
							new String[] {count+"", verifyVideos.size()+"", Prefs.getString("flag_pre_download_url", "")+"", ViewHelper2.getDownloadPath()+""});
					//提示下载视频已丢失
					if(handler != null) {
						handler.sendEmptyMessage(MSG_LOST_VIDEO_CHECK);
					}
				}
				// Stored after the check, so the event above records both the old stored path and
				// the current one.
				if(!Prefs.getString("flag_pre_download_url", "").equals(ViewHelper2.getDownloadPath())) {
					Prefs.putString("flag_pre_download_url", ViewHelper2.getDownloadPath());
				}
			}
		}).start();
	}
	
	/**
	 * 处理通知异动
	 */
	private void handleNotificationIntent() {
		// A launch video id wins over every notification action and returns before the action is
		// read.
		String ctag = getIntent().getStringExtra("notification_refer");
		String action = getIntent().getStringExtra("notification_action_key");
		String launchWid = getIntent().getStringExtra("flag_launch_video_wid");
		if(StringUtils.isNotEmpty(launchWid)) {
			PlayActivity.startByWidAndPlaylist(this, launchWid,
                    getIntent().getStringExtra("flag_launch_video_pid"),
					getIntent().getStringExtra("refer"), false);
			return;
		}
		// Needs a wid; a serialized Video in the extras is played directly, otherwise the player
		// loads by wid and playlist id.
		if("ac_play".equals(action)) {
			String wid = getIntent().getStringExtra("notification_extra_wid");
			if(wid == null) {
				return;
			}
			Video video = (Video) getIntent().getSerializableExtra("notification_extra");
			if (video != null) {
				PlayActivity.startWithVideoAndQuery(this,video, 0, ctag, "", "", "");
			} else {
				PlayActivity.startByWidAndPlaylist(this, wid,
						getIntent().getStringExtra("notification_extra_pid"), ctag, false);
			}
		} else if("ac_upload".equals(action)) {
			// Opens upload control only for a logged-in non-sid user whose uid equals the uid in
			// the push.
			String pushUid = getIntent().getStringExtra("notification_extra_uid");
			UserInfo user = Session.getInstance().getCurUserInfo();
			if(user != null && !user.isSidUser()) {
				if(user.uid.equals(pushUid)) {
					UploadControlActivity.invoke(this, getSourceRefer());
				}
			}
		} else if("ac_pgc_msg".equals(action)) {
			String wid = getIntent().getStringExtra("notification_extra_wid");
			String pid = getIntent().getStringExtra("notification_extra_pid");
			// A video id takes priority; the playlist page opens only when there is a pid and no
			// wid.
			if(StringUtils.isNotEmpty(wid)) {
				PlayActivity.startByWidAndPlaylist(this, wid, pid, ctag, false);
			} else if(StringUtils.isNotEmpty(pid)) {
				PlayListDetailActivity.start(this, pid, ctag);
			}
		} else if("ac_comment_me".equals(action)) {
			MyMsgActivity.startWithTab(this, 0);
		} else if("ac_web".equals(action)){
			PushMessageContent content = (PushMessageContent) getIntent().getSerializableExtra("notification_extra_msg");
			if(content == null){
				return;
			}
			EventTracker.getInstance().onEvent("", new String[] {"type:" + content.type, "ctag:" + content.ctag, StringUtils.isEmpty(content.ts) ? "" : content.ts + ""});
			if(StringUtils.isNotEmpty(content.url)){
				Message msg = new Message();
				msg.url = content.url;
				// The page title comes from the weather string resource.
				msg.title = getResources().getString(R.string.weather);
				msg.refer = ctag;
				msg.source = getSourceRefer();
				CommonWebviewActivity.start(this, msg);
			}
		} else if("ac_article".equals(action)) {
			String articleId = getIntent().getStringExtra("notification_extra_dataid");
			if(StringUtils.isNotEmpty(articleId)) {
				// Articles use notification_ctag as their ctag in place of notification_refer.
				ctag = getIntent().getStringExtra("notification_ctag");
				Article art = new Article();
				art.articleId = articleId;
				art.ctag = ctag;
				ArticleDetailActivity.start(this, art, getSourceRefer());
			}
		} else if("ac_common_web_view".equals(action)) {
			PushMessageContent content = (PushMessageContent) getIntent().getSerializableExtra("notification_extra_msg");
			if(content == null){
				return;
			}
			if(StringUtils.isNotEmpty(content.actionUrl)) {
				Message msg = new Message();
				msg.url = content.actionUrl;
				msg.title = content.title;
				msg.refer = ctag;
				msg.source = getSourceRefer();
				CommonWebviewActivity.start(this, msg);
			}
			EventTracker.getInstance().onEvent("", new String[] {"type:" + content.type, "ctag:" + content.ctag, StringUtils.isEmpty(content.ts) ? "" : content.ts + ""});
		} else if("ac_common_wallet".equals(action)) {
			// Selects the make-money tab before the wallet opens; with that tab turned off
			// setTabChecked falls back to the recommend tab.
			setTabChecked(false, TAB_MAKE_MONEY);
			UserWalletActivity.invoke(this, getSourceRefer(), "bean");
		}
	}

	/**
	 * setIntent comes first because handleNotificationIntent reads getIntent(); a selectTab extra
	 * above 4 is changed to 0 by selectTab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		//处理通知异动
		handleNotificationIntent();
		syncUserData();
		if(intent.hasExtra("selectTab")) {
			currentTab = intent.getIntExtra("selectTab", 0);
			selectTab(currentTab);
		}
		PushNotifyHelper.check(this);
	}

	/**
	 * The floating audio view is reattached only while the audio service exists and
	 * flag_open_audio_float is on (on when unset).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isStopped = false;
		//重新显示悬浮框
		if(AudioServiceHelper.getService() != null && Prefs.getBoolean("flag_open_audio_float", true)) {
			AudioFloatManager.getInstance().attach(MainTabActivity.this);
			AudioFloatManager.getInstance().show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	/**
	 * Registered for both share actions; only the success action does work, logging the share
	 * source too for share types 12, 13 and 14.
	 */
	public class ShareReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.isEmpty(action) || isFinishing()) {
				return;
			}

			if("action_share_success".equals(action)) {
				new ShareResultTask().start(1);
				int share = Prefs.getInt("flag_share_type", -1);
				if(share == 12 || share == 13 || share == 14) {
					int from = Prefs.getInt("flag_share_source_type", -1);
					EventTracker.getInstance().onEvent("", new String[] {"target:"+from, "type:"+share});
				}
			}
		}
		
	}

	/**
	 * A static nested class, so queued messages keep no implicit reference to the activity; it
	 * reaches it through WeakRefHandler.getReference.
	 */
	public static class MainTabHandler extends WeakRefHandler<MainTabActivity> {

		public MainTabHandler(MainTabActivity reference) {
			super(reference);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			MainTabActivity activity = getReference();

			// Once the activity is gone or finishing, every pending message and callback is
			// cleared, which also ends the self-rescheduling poll.
			if(activity == null || activity.isFinishing()) {
				removeCallbacksAndMessages(null);
				return;
			}

			switch (msg.what) {
			case MSG_USER_CHANGED:
				Bundle b = msg.getData();
				activity.onUserChanged((UserInfo) b.getSerializable("old_user"), (UserInfo) b.getSerializable("new_user"));
				break;
			case MSG_SELECT_TAB:
				// The tab index travels in arg1; out-of-range values return before
				// super.handleMessage runs.
				int tabIndex = msg.arg1;
				if(tabIndex < 0 || tabIndex > 4) {
					return;
				}
				activity.selectTab(tabIndex);
				break;
			case MSG_CLEAN_APKS:
				activity.showBootstrapDialog();
				break;
			case MSG_CLEAN_DYNAMIC_PICS:
				activity.refreshMessageCountIfNeeded();
				break;
			case MSG_REFRESH_MESSAGES:
			case MSG_SHOW_LOST_VIDEO:
				// a playlist shown in the updates (PlayListPushHelper) or a favourite added
				// (FavorManager): the me tab's rows changed
				activity.refreshUserCenter();
				break;
			case MSG_PAY_VIDEO_REFRESH:
				activity.refreshPayVideo();
				break;
			case MSG_POLL_HOME_DATA:
				activity.pollHomeData();
				break;
			case MSG_LOST_VIDEO_CHECK:
				activity.showLostVideoDialog();
				break;
			case MSG_RETRY_NETWORK:
				activity.retryNetworkTasks();
				break;
			case MSG_UPLOAD_DYNAMIC:
				if (Session.getInstance().isLogined()) {
					activity.uploadPendingData();
				}
				break;
			case MSG_UPLOAD_ALL:
				activity.cleanDownloadedApks();
				break;
			case MSG_UPLOAD_PENDING:
				// the login screen was left without a login: back to the home tab
				activity.selectTab(0);
				break;
			case MSG_PUSH_BIND:
				DbMigration.migrate(activity, false);
				break;
			case MSG_EMPTY:
				activity.doNothing();
				break;
			case MSG_RED_PACK:
				// Caches the result first; when it cannot be shown now, e.g. gold-only content
				// while another tab is open, onCheckedChanged shows it later.
				new RedPackRequestTask(c -> {
					activity.redPackContent = c;
					RedPackContent rpc = activity.redPackContent;
					if (activity.showRedPack(rpc)) {
						//显示红包成功后从缓存中移除
						activity.redPackContent = null;
					}
				}).execute();
				break;
			case MSG_APN_CHECK:
				SharePosterHelper.clearExpiredShareImages();
				break;
			default:
				break;
			}
			// Runs after every case except the early returns above.
			super.handleMessage(msg);
		}
	}

	/**
	 * After the first event, each connectivity change restarts the download countdown and triggers
	 * a pull when connected over wifi or mobile with storage available.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (skipFirstNetworkEvent) {
				skipFirstNetworkEvent = false;
				return;
			}
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				//重新启动倒计时，进行轮询下载任务
				CacheManager.getInstance().restartCountdown();
				if (NetworkUtil.isConnected(WaquApplication.getInstance()) 
						&& (NetworkUtil.isWifi() || NetworkUtil.isMobile()) && RootPathManager.isAvailable()) {
					//触发一次拉取任务
					CacheManager.getInstance().triggerPull();
				}
			}
		}
	}

	/**
	 * Indices above 4 become 0.
	 */
	private void selectTab(int tabIndex) {
		currentTab = tabIndex;
		if (currentTab > 4)
			currentTab = 0;
		setTabChecked(false, currentTab);
	}

	/**
	 * Both receivers stay registered until unregisterReceivers in onDestroy.
	 */
	private void registerReceivers() {
		networkReceiver = new NetworkReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
		
		shareReceiver = new ShareReceiver();
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("action_share_fail");
		intentFilter2.addAction("action_share_success");
		//分享失败或成功
		registerReceiver(shareReceiver, intentFilter2);
	}

	private void unregisterReceivers() {
		if(networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if(shareReceiver != null) {
			unregisterReceiver(shareReceiver);
		}
	}

	/**
	 * The parameter shadows the field; the field is overwritten first, then moved to TAB_RECOM
	 * when show_earn_money is off, e.g. a request for tab 2 checks tab 0. With isStartMain false,
	 * the suppressTabClick set by onCheckedChanged stays set, so the next click on that button is
	 * taken as the end of a check and ignored.
	 */
	private void setTabChecked(boolean isStartMain, int currentTab) {
		this.currentTab = currentTab;
		if (!Prefs.getBoolean("show_earn_money", true) && currentTab == TAB_MAKE_MONEY) {
			this.currentTab = TAB_RECOM;
		}
		// Before initViews has run there are no buttons, and only the index is stored.
		if (tabButtons != null) {
			tabButtons[this.currentTab].setChecked(true);
			if (isStartMain) {
				this.suppressTabClick = false;
			}
		}
	}

	private void initViews() {
		guideContainer = (FrameLayout) findViewById(R.id.fl_guide_container);
		meCircleTip = (TextView) findViewById(R.id.me_circle_tip); // tab红点
		
		initRadioButtons();

		// Hides the make-money button when show_earn_money is off; setTabChecked redirects away
		// from that tab in the same case.
		if (!Prefs.getBoolean("show_earn_money", true)) {
			tabButtons[2].setVisibility(View.GONE);
		}

		recomIntent = new Intent(this, UserRecommendActivity.class);
		payVideoIntent = new Intent(this, UserPayVideoActivity.class);
		makeMoneyIntent = new Intent(this, UserMakeMoneyActivity.class);
		topicIntent = new Intent(this, UserTopicActivity.class);
		userCenterIntent = new Intent(this, UserCenterActivity.class);
	}

	/**
	 * 初次引导
	 */
	private void showGuide() {
		// Shown until dismissGuide stores false; the image keeps a 452:137 ratio, e.g. 200 dp at
		// density 2 is 400 px wide and 400*137/452 = 121 px high.
		if (Prefs.getBoolean("sp_guide_find_download_video", true)) {
			int mGuideW = BaseAppInit.dipToPx(this, 200);
			int mGuideH = mGuideW * 137 / 452;
			ImageView guideView = new ImageView(this);
			guideView.setLayoutParams(new ViewGroup.LayoutParams(mGuideW, mGuideH));
			guideView.setImageResource(R.drawable.bg_guide_find_download_video);
			// Tapping the guide checks the user-center button, and onCheckedChanged then dismisses
			// the guide.
			guideView.setOnClickListener(v -> {
				if (tabButtons != null) {
					tabButtons[TAB_USER_CENTER].setChecked(true);
				}
			});
			guideView.setVisibility(View.GONE);
			guideContainer.removeAllViews();
			guideContainer.addView(guideView);

			// Delayed one second so the bar button has been laid out; zero sizes or positions fall
			// back to one fifth of the screen width, 50 dp height, a left edge at four fifths of
			// the width and a top one bar height above the screen bottom.
			handler.postDelayed(() -> {
				int windowW = BaseAppInit.getScreenWidth(this);
				int windowH = BaseAppInit.getScreenHeight(this);
				RadioButton view = (RadioButton) findViewById(R.id.rb_user_center_bar);
				int mNavigationW = view.getWidth();
				int mNavigationH = view.getHeight();
				mNavigationW = mNavigationW > 0 ? mNavigationW : windowW / tabButtons.length;
				mNavigationH = mNavigationH > 0 ? mNavigationH : BaseAppInit.dipToPx(this, 50);
				int[] locations = new int[2];
				view.getLocationOnScreen(locations);
				int startLeft = locations[0];
				int startTop = locations[1];
				startLeft = startLeft > 0 ? startLeft : windowW * 4 / tabButtons.length;
				startTop = startTop > 0 ? startTop : windowH - mNavigationH;
				// Puts the image point 374/452 across over the button's centre and the point
				// 105/137 down half a bar height above the button's top, e.g. a button at x 864
				// and 216 px wide with a 400 px image gives 864 + 108 - 330 = 642.
				int realX = startLeft + mNavigationW / 2 - mGuideW * 374 / 452;
				int realY = startTop - mNavigationH / 2 - mGuideH * 105 / 137;
				ViewHelper.setX(guideView, realX);
				ViewHelper.setY(guideView, realY);
				guideView.setVisibility(View.VISIBLE);
			}, 1000);
		}
	}

	/**
	 * Marks the guide as seen only when it is actually on screen.
	 */
	private void dismissGuide() {
		if (guideContainer != null && guideContainer.getChildCount() > 0) {
			Prefs.putBoolean("sp_guide_find_download_video", false);
			guideContainer.removeAllViews();
		}
	}

	/**
	 * The id order must match the TAB_* constants; each button gets both listeners, and onClick
	 * relies on the check listener having run first.
	 */
	private void initRadioButtons() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.main_radio);
		tabButtons = new RadioButton[5];
		final int[] id = 
			{R.id.rb_recom_bar, R.id.rb_pay_video_bar, R.id.rb_make_money_bar, R.id.rb_topic_bar, R.id.rb_user_center_bar};
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = (RadioButton) rg.findViewById(id[i]);
		    tabButtons[i].setOnCheckedChangeListener(this);
			tabButtons[i].setOnClickListener(this);
		}
	}

	/**
	 * The tab tags double as LocalActivityManager ids, which refreshPayVideo, refreshUserCenter
	 * and onUserChanged use to look up the children.
	 */
	private void initTabs() {
		tabHost.clearAllTabs();
		TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.main_tab_recom));
		tabHost.addTab(spec.setIndicator(getString(R.string.main_tab_recom)).setContent(recomIntent));

		spec = tabHost.newTabSpec(getString(R.string.main_tab_pay_video));
		tabHost.addTab(spec.setIndicator(getString(R.string.main_tab_pay_video)).setContent(payVideoIntent));

		spec = tabHost.newTabSpec(getString(R.string.main_tab_make_money));
		tabHost.addTab(spec.setIndicator(getString(R.string.main_tab_make_money)).setContent(makeMoneyIntent));

		spec = tabHost.newTabSpec(getString(R.string.main_tab_topic));
		tabHost.addTab(spec.setIndicator(getString(R.string.main_tab_topic)).setContent(topicIntent));

		spec = tabHost.newTabSpec(getString(R.string.main_tab_user_center));
		tabHost.addTab(spec.setIndicator(getString(R.string.main_tab_user_center)).setContent(userCenterIntent));
	}

	/**
	 * Only the newly checked button matters; the RadioGroup also reports the unchecked one with
	 * isChecked false, which is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//选中
		if (isChecked && tabHost != null) {
			// checkFloatView goes to the child that is current before the switch below.
			BaseTabActivity currTsb = ((BaseTabActivity) getLocalActivityManager().getCurrentActivity());
			if (currTsb != null && !currTsb.isFinishing()) {
				//内容页点击tab button以后查询是否有悬浮框
				currTsb.checkFloatView();
			}
			
			// Tells onClick, which follows for a tap, that this tap already changed the tab and is
			// not a reselect.
			suppressTabClick = true;
			switch (buttonView.getId()) {
			case R.id.rb_recom_bar:
				currentTab = TAB_RECOM;
				break;
			case R.id.rb_pay_video_bar:
				currentTab = TAB_PAY_VIDEO;
				break;
			case R.id.rb_make_money_bar:
				currentTab = TAB_MAKE_MONEY;
				break;
			case R.id.rb_topic_bar:
				currentTab = TAB_TOPIC;
				break;
			case R.id.rb_user_center_bar:
				currentTab = TAB_USER_CENTER;
				dismissGuide();
				break;
			default:
				break;
			}
			tabHost.setCurrentTab(currentTab);
			
			// Retries a cached red pack, e.g. gold-only content on reaching the make-money page.
			if (showRedPack(redPackContent)) {
				redPackContent = null;
			}
		}
	}

	/***************************** 第三方授权处理 *************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The floating-audio manager receives every result, whichever auth helper is chosen.
		if(!"00".equals(activityResultType)) {
			if("01".equals(activityResultType)) {
				ThirdPartyAuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
			} else if("03".equals(activityResultType)) {
				SinaAuth.getInstance().onActivityResult(requestCode, resultCode, data);
			}
		}
		AudioFloatManager.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 刷新个人消息
	 */
	private void refreshUserCenter() {
		// The tab dot shows when either count is positive, and setMessageTipVisible hides it for
		// logged-out users.
		int msgCount = Prefs.getInt("flag_update_comment_msg_count", 0);
		int msgPraise = Prefs.getInt("flag_update_praise_msg_count", 0);
		//消息点
		if (msgCount > 0 || msgPraise > 0) {
			setMessageTipVisible(true);
		} else {
			setMessageTipVisible(false);
		}
		//更新个人中心数据
		BaseTabActivity paygridTsb = (BaseTabActivity) getLocalActivityManager().getActivity(
				getString(R.string.main_tab_user_center));
		// Skipped until the user-center tab's activity exists; the cast relies on initTabs.
		if(paygridTsb != null && !paygridTsb.isFinishing()) {
			((UserCenterActivity) paygridTsb).refreshMsgIcon();
			((UserCenterActivity) paygridTsb).refreshMsgCount();
		}

	}

	/**
	 * Logged-out users never see the dot, whatever show is.
	 */
	public void setMessageTipVisible(boolean show) {
		if (meCircleTip != null) {
			meCircleTip.setVisibility(Session.getInstance().isLogined() && show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Builds its text from two per-user JSON prefs, adding the count only when it is 3 or more; no
	 * dialog when both prefs are empty. The button callback removes both keys so the dialog does
	 * not come back, and a parse failure is logged with no dialog.
	 */
	private void showBootstrapDialog() {
		try {
			UserInfo user = Session.getInstance().getUserInfo();
			String pl = Prefs.getUserString(user, "flag_bootstrap_general_offline_pl", "");
			StringBuilder builder = new StringBuilder();
			if(StringUtils.isNotEmpty(pl)) {
				BootStrapContent.Action bootstrap = JsonUtil.fromJson(pl, BootStrapContent.Action.class);
				builder.append("").append("\n");
				for(String s : bootstrap.titles) {
					builder.append("").append(s).append("\n");
				}
				if(bootstrap.count >= 3) {
					builder.append("").append(bootstrap.count).append("");
				} else {
					builder.append("");
				}
			}
			String album = Prefs.getUserString(user, "flag_bootstrap_general_offline_album", "");
			if(StringUtils.isNotEmpty(album)) {
				BootStrapContent.Action bootstrap = JsonUtil.fromJson(album, BootStrapContent.Action.class);
				if(StringUtils.isNotEmpty(builder.toString())) {
					builder.append("\n");
				}
				builder.append("\n");
				builder.append("").append("\n");
				for(String s : bootstrap.titles) {
					builder.append("").append(s).append("\n");
				}
				if(bootstrap.count >= 3) {
					builder.append("").append(bootstrap.count).append("");
				} else {
					builder.append("");
				}
			}
			if(!StringUtils.isEmpty(builder.toString())) {
				DialogUtils.createTextDialog(this, "", builder.toString(), "", (dialog, which) -> {
					Prefs.removeUserKey(user, "flag_bootstrap_general_offline_pl");
					Prefs.removeUserKey(user, "flag_bootstrap_general_offline_album");
				}, "", null);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Fixed refer tag passed to screens and dialogs opened from here.
	 */
	public String getSourceRefer(){
		return "phome";
	}

	/**
	 * 登录用户，定期刷新消息
	 */
	private void refreshMessageCountIfNeeded() {
		// 登陆用户还有消息则刷新用户消息
		if (Session.getInstance().isLogined() && Prefs.getInt("flag_message_count", 0) > 0) {
			refreshUserCenter();
		}
	}
	
	/**
	 * Every current user triggers the info report; only non-sid users whose per-user
	 * flag_sync_data_status is false get a full data sync.
	 */
	private void syncUserData() {
		UserInfo userInfo = Session.getInstance().getCurUserInfo();
		if(userInfo != null) {
			if(!userInfo.isSidUser()) {
				boolean isSyncData = Prefs.getUserBoolean(userInfo, "flag_sync_data_status");
				Logger.debug("-----> userInfo :" + userInfo.profile +""+ isSyncData);
				if(!isSyncData) {
					UserSyncHelper.getInstance().sync(null);
				}
			}
			new UserInfoReporter().execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms: a press at 0 shows the toast, one at 1500 exits,
		// one at 2500 shows the toast again and resets the timer.
		if (lastBackPressTime == 0 || (System.currentTimeMillis() - lastBackPressTime) > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			CommonUtils.showToast(this, "再按一次退出", Toast.LENGTH_SHORT);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Reached through MSG_USER_CHANGED with old_user and new_user in the bundle; both must be
	 * non-null, since isSidUser is called on each.
	 */
	private void onUserChanged(UserInfo oldUser, UserInfo curUser) {
		Prefs.putInt("flag_update_video_count", 0);

		//登录变更以后,推荐列表重新加载
		if (CommonUtils.isEmpty(ConfigSyncManager.getInstance().getChannels())) {
			// Channels are reloaded only when the cached list is empty.
			ConfigSyncManager.getInstance().clearCache();
			ConfigSyncManager.getInstance().reload(true);
		}
		
		AppStartup.initLoadHandler(handler);

		// Clearing the bound marker makes PushBindTask bind again for the new user.
		Prefs.remove("push_identifier_binded");
		new PushBindTask().start();

		// Runs only when the user moves between sid and non-sid in either direction; a non-sid to
		// non-sid switch skips it.
		if ((oldUser.isSidUser() && !curUser.isSidUser()) || (!oldUser.isSidUser() && curUser.isSidUser())) {
			if (!curUser.isSidUser()) {
				handler.sendEmptyMessage(MSG_RED_PACK);
				UserSyncHelper.getInstance().sync(null);
				// 登陆用户，需要上传本地未传的视频
				UploadHelper.getInstance().startUpload();
				UploadHelper.getInstance().startUploadAllDynamic();
			} else  {
				// 重置 flag_first_login 标识位
				Prefs.putBoolean("flag_first_login", false);
			}
			new SyncServiceConfigTask().start(ServiceConfigContent.class);
		}

		// 通知tab下各个子界面
		int[] tabs =
			{R.string.main_tab_recom, R.string.main_tab_pay_video, R.string.main_tab_make_money, R.string.main_tab_topic,
				R.string.main_tab_user_center};
		LocalActivityManager localActivityManager = getLocalActivityManager();
		// Tells each child that has been started; a tab whose activity does not exist yet is
		// skipped.
		for (int tab : tabs) {
			BaseTabActivity activity = (BaseTabActivity) localActivityManager.getActivity(getString(tab));
			if (activity != null && !activity.isFinishing()) {
				activity.onUserChanged(oldUser, curUser);
			}
		}
	}

	/**
	 * Tapping an unchecked button fires onCheckedChanged first, which sets suppressTabClick and
	 * moves currentTab, so this click is swallowed; tapping the already-checked button fires no
	 * check change and reaches onTabReselected.
	 */
	@Override
	public void onClick(View v) {
		if (currentTab == TAB_USER_CENTER) {
			String gameIcon = Prefs.getString("flag_update_game_icon_url", "");
			Prefs.putString("flag_update_me_game_icon_url", gameIcon);
		}
		
		if (v == tabButtons[currentTab]) {
			if (suppressTabClick) {
				suppressTabClick = false;
				return;
			}

			BaseTabActivity tsb =
				(BaseTabActivity) getLocalActivityManager().getCurrentActivity();
			tsb.onTabReselected();
		}
	}
	
	@Override
	protected void onDestroy() {
		launchState = 0;
		unregisterReceivers();
		currentTab = 0;
		//减少潜在定时器和message的负担
		if (handler != null) {
			// Only the poll messages are removed; with handler null, queued poll callbacks stop
			// rescheduling, and MainTabHandler drops other messages because the activity is
			// finishing.
			handler.removeMessages(MSG_POLL_HOME_DATA);
			handler = null;
		}
		ConfigSyncManager.getInstance().clearCache(); 
		LaunchStateHelper.reset();
		
		// Stores the current time as the last home-data request time.
		Prefs.putString("flag_last_request_home_data", String.valueOf(System.currentTimeMillis()));
		
		EventTracker.getInstance().flush();
		AmapLocationHelper.getInstance().release();
		
		super.onDestroy();
	}
	
	/**
	 * Self-rescheduling poll: success waits nextPollInterval seconds (10 by default, so 30 gives
	 * 30000 ms) and -1 stops it; auth failures and errors retry after 10 s, and a null handler
	 * after onDestroy ends the chain.
	 */
	private void pollHomeData() {
		new JsonRequestTask() {
			@Override
			protected void onSuccess(Object data) {
				handleMainResponse((JSONObject) data);
			}

			@Override
			protected String generalUrl() {
				synchronized (MainTabActivity.class) {
					RequestParams params = new RequestParams();
					return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().subIndicatorRtUrl);
				}
			}

			@Override
			protected boolean needRetry() {
				return false;
			}

			@Override
			protected void onAuthFailure(int what) {
				if(handler != null) {
					handler.sendEmptyMessageDelayed(MSG_POLL_HOME_DATA, 10*1000);
				}
			}

			@Override
			protected void onError(int status, ApiError error) {
				if(handler != null) {
					handler.sendEmptyMessageDelayed(MSG_POLL_HOME_DATA, 10*1000);
				}
			}

			protected void handleMainResponse(JSONObject json) {
				if(handler == null) {
					return;
				}
				int videoCount = 0;
				int interval = 10;
				
				// A null response leaves the counts at 0 and the next poll at 10 s.
				if(json != null) {
					videoCount = json.optInt("count", 0);
					Prefs.putInt("flag_update_dynamic_count", json.optInt("trendsCnt", 0));
					Prefs.putInt("flag_update_dynamic_msg_count", json.optInt("trendsMsgCnt", 0));
					Prefs.putString("flag_update_dynamic_msg_pic", json.optString("picAddress", ""));
					interval = json.optInt("nextPollInterval", 10);
					int commentCount = json.optInt("commentCount", 0);
					int praiseCount = json.optInt("praiseCount", 0);
					Prefs.putInt("flag_update_comment_msg_count", commentCount);
					Prefs.putInt("flag_update_praise_msg_count", praiseCount);
					// The broadcast goes out only when there are new comments or praises.
					if(commentCount > 0 || praiseCount > 0) {
						Intent msgIntent = new Intent("flag_update_my_msg");
						sendBroadcast(msgIntent);
					}
					
					refreshUserCenter();
				}
				Prefs.putInt("flag_update_video_count", videoCount);
				if(interval != -1) {
					handler.sendEmptyMessageDelayed(MSG_POLL_HOME_DATA, 1000L*interval);
				}
			}
		}.start();
	}
	

	/**
	 * Asks the emulator-check service once and logs the answer; it unbinds right after reading it
	 * or when the binder yields no interface.
	 */
	private ServiceConnection emulatorConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			EmulatorCheckInterface mEmulatorInterface = EmulatorCheckInterface.Stub.asInterface(service);
			if (mEmulatorInterface == null) {
				unbindService(this);
				return;
			}
			try {
				logState(mEmulatorInterface.isEmulator());
				unbindService(this);
			} catch (RemoteException e) {
				Logger.error(e);
			}
		}
	};

}
