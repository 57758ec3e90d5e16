/*
 * Two-tab pager of message fragments, system notices and push messages, each created with its own
 * tab index as the argument. The refresh and refresh-state hooks do nothing, and canGoBack always
 * returns false.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.general_aged.ui.fragments.MySysMsgFragment;

public class MySysMsgActivity extends BaseViewPageActivity {

	public static int SYSTEM_TAB = 0;
	public static int PUSH_TAB = 1;

	public static void start(Context context, String refer) {
		Intent intent = new Intent(context, MySysMsgActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Analytics is turned off before super.onCreate runs.
		enableAnalytics(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.actionIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void createFragments() {
		fragments[SYSTEM_TAB] = MySysMsgFragment.newInstance(SYSTEM_TAB);
		fragments[PUSH_TAB] = MySysMsgFragment.newInstance(PUSH_TAB);
		// At creation, only the system tab, which is the default tab, receives onFragmentResume
		// with the activity's sequence.
		fragments[SYSTEM_TAB].onFragmentResume(getReferSeq());
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"系统通知", "推送消息"};
	}

	@Override
	protected int getDefaultTab() {
		return 0;
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	protected void refreshCurrentTab() {
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
	}

	@Override
	public String getRefer() {
		return "sys_noti";
	}

	@Override
	public void onBack() {

	}
}
