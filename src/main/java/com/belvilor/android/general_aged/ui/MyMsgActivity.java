package com.belvilor.android.general_aged.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.im.receiver.MessageChangeReceiver;
import com.belvilor.android.general_aged.im.receiver.ReceiverCallBack;
import com.belvilor.android.general_aged.ui.fragments.BaseFragment;
import com.belvilor.android.general_aged.ui.fragments.CommentPraseFragment;
import com.belvilor.android.general_aged.ui.widget.PageSlidingIndicator;

import unnamed.PrefUtil;

/**
 * Three message tabs (comment, praise, apply) in a pager. The unread counts shown on the tabs are
 * read from prefs.
 */
public class MyMsgActivity extends BaseActivity implements ReceiverCallBack {

	/**
	 * These values are both the fragment index in the pager and the type passed to
	 * CommentPraseFragment.
	 */
	public static final int TAB_COMMENT = 0;
	public static final int TAB_PRAISE = 1;
	public static final int TAB_APPLY = 2;

	private int initialTab = 0;
	private ViewPager viewPager;
	private PageSlidingIndicator pageIndicator;
	private BaseFragment[] fragments;
	private TabPagerAdapter pagerAdapter;
	private RefreshReceiver refreshReceiver;
	private MessageChangeReceiver messageReceiver;

	public static void start(Context context) {
		Intent intent = new Intent(context, MyMsgActivity.class);
		context.startActivity(intent);
	}

	/**
	 * tab should be one of the TAB_ constants. Any other value leaves the pager on its default
	 * page.
	 */
	public static void startWithTab(Context context, int tab) {
		Intent intent = new Intent(context, MyMsgActivity.class);
		intent.putExtra("tab", tab);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableAnalytics(false);
		setContentView(R.layout.activity_my_msg_view);
		if(getIntent() != null) {
			initialTab = getIntent().getIntExtra("tab", 0);
		}
		setupViews();
		registerReceivers();
	}

	private void setupViews() {
		mTitleBar.setActionVisible(false);
		mTitleBar.actionIcon.setVisibility(View.GONE);
		mTitleBar.titleView.setText("消息");
		mTitleBar.extraActionView.setVisibility(View.GONE);

		pageIndicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
		pageIndicator.setShouldExpand(true);
		pageIndicator.setShowCount(true);
		pageIndicator.setTextSizeId(R.dimen.text_size_18);
		viewPager = (ViewPager) findViewById(R.id.v_view_pager);

		// The adapter exists before the fragments array is filled; getCount returns 0 until then.
		// setAdapter runs after all three fragments are in place.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.titles = getResources().getStringArray(R.array.my_msg);

		fragments = new BaseFragment[3];
		fragments[0] = CommentPraseFragment.newInstance(TAB_COMMENT);
		fragments[1] = CommentPraseFragment.newInstance(TAB_PRAISE);
		fragments[2] = CommentPraseFragment.newInstance(TAB_APPLY);

		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		// 默认展示
		if(initialTab >= 0 && initialTab <= 2) {
			pageIndicator.setCurrentItem(initialTab, false);
			fragments[initialTab].onFragmentResume(getReferSeq());
		}

		pageIndicator.setOnPageChangeListener(new PageChangeListener());

		refreshUnreadCounts();
	}

	private void registerReceivers() {
		// 消息个数变动的广播
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag_update_my_msg");
		// Registered on the activity context, not through LocalBroadcastManager, so it must be
		// unregistered with the activity's unregisterReceiver.
		registerReceiver(refreshReceiver, filter);
		// 好友申请信息变动的广播
		messageReceiver = new MessageChangeReceiver(this);
		IntentFilter filterM = new IntentFilter();
		filterM.addAction("action_apply_count_change");
		filterM.addAction("action_im_message_change");
		filterM.addAction("action_apply_friend");
		registerReceiver(messageReceiver, filterM);
	}

	/**
	 * Only the comment and praise tabs show a count; the apply tab's count is never set here.
	 */
	public void refreshUnreadCounts() {
		if(pageIndicator != null) {
			// 更新 评论和赞 的未读
			pageIndicator.setTabCount(TAB_COMMENT, PrefUtil.getInt("flag_update_comment_msg_count", 0));
			pageIndicator.setTabCount(TAB_PRAISE, PrefUtil.getInt("flag_update_praise_msg_count", 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		fragments[viewPager.getCurrentItem()].onFragmentResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fragments[viewPager.getCurrentItem()] != null) {
			fragments[viewPager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		if(messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	class RefreshReceiver extends BroadcastReceiver {
		private RefreshReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUnreadCounts();
		}
	}

	@Override
	public void onReceiverCallBack(Intent intent) {
		if(intent != null) {
			String action = intent.getAction();
			if("action_apply_friend".equals(action)
					|| "action_im_message_change".equals(action)
					|| "action_apply_count_change".equals(action)) {
				refreshUnreadCounts();
			}
		}
	}

	@Override
	public String getRefer() {
		return "pmm";
	}
	class TabPagerAdapter extends FragmentStatePagerAdapter {

		public String[] titles;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.length;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments[arg0];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		/**
		 * Returning null means the pager restores no fragment state. The fragments are kept in the
		 * activity's array instead.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}


	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private PageChangeListener() {}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Pauses the pages next to the new one, the only ones a single swipe can leave, before
			// resuming the selected page.
			if(position - 1 >= 0) {
				fragments[position - 1].onFragmentPause();
			}
			if(position + 1 < fragments.length) {
				fragments[position + 1].onFragmentPause();
			}
			// The extra title action is shown only on the comment tab.
			if(position == TAB_COMMENT) {
				mTitleBar.extraActionView.setVisibility(View.VISIBLE);
			} else {
				mTitleBar.extraActionView.setVisibility(View.GONE);
			}
			fragments[position].onFragmentResume();
			// Reloads the selected tab only when prefs hold unread items for it. The apply tab is
			// never reloaded here.
			if((position == TAB_COMMENT && PrefUtil.getInt("flag_update_comment_msg_count", 0) > 0)
					|| (position == TAB_PRAISE && PrefUtil.getInt("flag_update_praise_msg_count", 0) > 0)) {
				if(fragments[position] != null) {
					fragments[position].refreshData();
				}
			}
		}
	}
}
