/*
 * Drives the "my" tab: a user header, horizontal rows of history, movie and download videos, a
 * message entry with an unread badge, and title-bar buttons for settings and system messages.
 * onCreate builds the views, loads the rows, registers the broadcast receivers and starts a
 * request for extra tab info, and onDestroy unregisters the receivers. A MessageChangeReceiver
 * calls back onReceiverCallBack to refresh the unread count. Two ChangeReceiver instances listen
 * to the same download, history and ticket actions, one on system broadcasts and one on the local
 * broadcast manager, and refresh the matching row. onResume refreshes the header, badge,
 * system-message icon and downloads each time the tab is shown.
 */
package com.belvilor.android.general_aged.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.GameApkContent;
import com.belvilor.android.general_aged.content.PgcUserContent;
import com.belvilor.android.general_aged.im.manager.ImUserInfoManager;
import com.belvilor.android.general_aged.im.receiver.MessageChangeReceiver;
import com.belvilor.android.general_aged.im.receiver.ReceiverCallBack;
import com.belvilor.android.general_aged.live.txy.LiveUtil;
import com.belvilor.android.general_aged.ui.extendviews.HorizontalVideosView;
import com.belvilor.android.general_aged.ui.extendviews.MyHeaderView;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.DownloadDispatcher;
import unnamed.Prefs;
import unnamed.RequestParams;
import unnamed.SyncPgcUserTask;

public class UserCenterActivity extends BaseTabActivity implements View.OnClickListener, ReceiverCallBack {
	private MyHeaderView headerView;
	private TextView favText;
	private TextView msgText;
	private TextView helpText;
	private HorizontalVideosView movieVideos;
	private HorizontalVideosView historyVideos;
	private HorizontalVideosView downloadVideos;
	private MessageChangeReceiver messageReceiver;
	private ChangeReceiver broadcastReceiver;
	private ChangeReceiver localBroadcastReceiver;
	private RelativeLayout msgEntrance;
	private TextView msgCountText;
	/**
	 * Created on the first history-change broadcast and reused for later delayed refreshes.
	 */
	private Handler delayHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_view);
		initViews();
		bindClicks();
		refreshMovies();
		registerReceivers();
		loadGameApk();
	}

	private void loadGameApk() {
		// The response is parsed as GameApkContent and passed to onContentLoaded in the inner
		// request class.
		new GameApkRequest().start(GameApkContent.class);
	}

	private void initViews() {
		mTitleBar.titleText.setVisibility(View.VISIBLE);
		mTitleBar.titleText.setText("我的");
		mTitleBar.actionImage.setVisibility(View.VISIBLE);
		mTitleBar.actionImage.setImageResource(R.drawable.ic_setting);
		mTitleBar.logoView.setVisibility(View.GONE);
		mTitleBar.extraImage.setImageResource(R.drawable.ic_system_msg);

		headerView = findViewById(R.id.my_header_view);
		movieVideos = findViewById(R.id.my_movie);
		historyVideos = findViewById(R.id.my_history_videos);
		downloadVideos = findViewById(R.id.my_download_videos);
		favText = findViewById(R.id.tv_my_fav);
		msgText = findViewById(R.id.tv_my_msg);
		msgCountText = findViewById(R.id.tv_msg_count);
		helpText = findViewById(R.id.tv_help);
		msgEntrance = findViewById(R.id.rl_msg_entrance);
	}

	private void bindClicks() {
		favText.setOnClickListener(this);
		msgEntrance.setOnClickListener(this);
		msgText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		mTitleBar.actionImage.setOnClickListener(this);
		mTitleBar.extraImage.setOnClickListener(this);
	}

	public void refreshMovies() {
		historyVideos.setData(HorizontalVideosView.historyType);
		movieVideos.setData(HorizontalVideosView.movieType);
	}

	public void refreshDownloads() {
		if (downloadVideos != null) {
			downloadVideos.setData(HorizontalVideosView.downloadType);
		}
	}

	/**
	 * The same three actions are registered both system-wide and on LocalBroadcastManager, using
	 * separate ChangeReceiver objects, so an event is caught whichever way it is sent.
	 */
	private void registerReceivers() {
		messageReceiver = new MessageChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_apply_count_change");
		filter.addAction("action_im_message_change");
		filter.addAction("action_apply_friend");
		registerReceiver(messageReceiver, filter);

		broadcastReceiver = new ChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadDispatcher.BROADCAST_DOWNLOAD_STATE_CHANGED);
		intentFilter.addAction("change_history_video");
		intentFilter.addAction("flag_update_ticket_number");
		registerReceiver(broadcastReceiver, intentFilter);

		localBroadcastReceiver = new ChangeReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(DownloadDispatcher.BROADCAST_DOWNLOAD_STATE_CHANGED);
		localIntentFilter.addAction("change_history_video");
		localIntentFilter.addAction("flag_update_ticket_number");
		LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, localIntentFilter);
	}

	public void refreshMsgIcon() {
		if (mTitleBar != null) {
			// The selected icon shows while the stored count is above zero; clicking the icon
			// resets the count to 0.
			if (Prefs.getInt("flag_message_count", 0) > 0) {
				mTitleBar.extraImage.setImageResource(R.drawable.ic_system_msged_sel);
			} else {
				mTitleBar.extraImage.setImageResource(R.drawable.ic_system_msg);
			}
		}
	}

	public void refreshMsgCount() {
		// 更新消息未读数量
		int count = Prefs.getInt("flag_update_comment_msg_count", 0
				) + Prefs.getInt("flag_update_praise_msg_count", 0
		) + (int) ImUserInfoManager.getInstance().getTotalUnReadCount();
		if (count > 0) {
			msgCountText.setVisibility(View.VISIBLE);
			msgCountText.setText(count > 9 ? "9+" : String.valueOf(count));
			// The parent is cast to MainTabActivity only when this activity is hosted inside a
			// parent, whose message tip follows the badge.
			if (getParent() != null) {
				((MainTabActivity) getParent()).setMessageTipVisible(true);
			}
		} else {
			msgCountText.setVisibility(View.GONE);
			if (getParent() != null) {
				((MainTabActivity) getParent()).setMessageTipVisible(false);
			}
		}
	}

	private void unregisterReceivers() {
		// Any exception during unregistering is caught and dropped, so onDestroy always runs to
		// the end.
		try {
			if (messageReceiver != null) {
				unregisterReceiver(messageReceiver);
			}
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			}
			if (localBroadcastReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceiverCallBack(Intent intent) {
		String action = intent.getAction();
		// Only the three IM-related actions change the badge; other intents are ignored.
		if ("action_apply_friend".equals(action)
				|| "action_im_message_change".equals(action)
				|| "action_apply_count_change".equals(action)) {
			refreshMsgCount();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (headerView != null) {
			headerView.refresh();
		}
		refreshMsgCount();
		refreshMsgIcon();
		// Downloads are reloaded on every resume, along with the badge and the icon.
		refreshDownloads();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public void onUserInfoChanged(UserInfo old, UserInfo userInfo) {
		// Once the activity is finishing, user changes no longer touch its views.
		if (!isFinishing()) {
			headerView.refresh();
			refreshMovies();
			// The sync starts only when isSidUser flips: true to false or false to true; if both
			// users have the same value, nothing is synced.
			if ((old.isSidUser() && !userInfo.isSidUser()) || (!old.isSidUser() && userInfo.isSidUser())) {
				new SyncPgcUserTask().start(PgcUserContent.class);
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public String getRefer() {
		return "pme";
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.actionImage) {
			SettingsActivity.start(mContext, getRefer());
		} else if (v == mTitleBar.extraImage) {
			MySysMsgActivity.start(mContext, mContext.getRefer());
			// Opening system messages clears the stored count, and refreshMsgIcon then swaps back
			// to the plain icon.
			Prefs.putInt("flag_message_count", 0);
			refreshMsgIcon();
		} else if (v == favText) {
			// 我的收藏
			MyFavActivity.start(mContext, mContext.getRefer());
		} else if (v == msgText || v == msgEntrance) {
			// 我的消息
			if (LiveUtil.loginAndBindPhone(mContext, 0, mContext.getRefer(),
					"登录即可查看交互消息", "lgin", "live_outside")) {
				return;
			} else {
				MyMsgActivity.start(mContext);
			}

		} else if (v == helpText) {
			// 帮助反馈
			FeedbackCenterActivity.start(this, getRefer());
		}
	}

	public class ChangeReceiver extends BroadcastReceiver {
		private ChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while finishing, or with a null intent, are dropped.
			if (isFinishing() || intent == null) {
				return;
			}
			if (DownloadDispatcher.BROADCAST_DOWNLOAD_STATE_CHANGED.equals(intent.getAction())) {
				boolean result = intent.getBooleanExtra("extra_result", false);
				// The download row reloads only for a successful result whose video extra is a
				// KeepVideo; a missing extra fails the instanceof check.
				if (result && (Video) intent.getSerializableExtra("waqu_extra_video") instanceof KeepVideo) {
					refreshDownloads();
				}
			} else if ("change_history_video".equals(intent.getAction())) {
				if (delayHandler == null) {
					delayHandler = new Handler();
				}
				// The Handler binds to the main looper, where these receivers run; the history row
				// reloads 500 ms later, and each broadcast posts its own reload.
				delayHandler.postDelayed(() -> {
					if (historyVideos != null) {
						historyVideos.setData(HorizontalVideosView.historyType, true);
					}
				}, 500);
			} else if ("flag_update_ticket_number".equals(intent.getAction())) {
				// 刷新影视列表
				if (movieVideos != null) {
					// A ticket-number update reloads the movie row, passing true as the second
					// argument.
					movieVideos.setData(HorizontalVideosView.movieType, true);
				}
			}
		}
	}

	class GameApkRequest extends ApiRequest {
		private GameApkRequest() {
		}

		@Override
		protected void onSuccess(Object obj) {
			onContentLoaded((GameApkContent) obj);
		}

		@Override
		protected String generalUrl() {
			// Builds the request URL from a fresh RequestParams set and myTabOtherInfoUrl.
			return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().myTabOtherInfoUrl);
		}

		@Override
		protected void onAuthFailure(int errorCode) {

		}

		@Override
		protected void onError(int requestId, ApiError apiError) {

		}

		protected void onContentLoaded(GameApkContent content) {

		}
	}
}
