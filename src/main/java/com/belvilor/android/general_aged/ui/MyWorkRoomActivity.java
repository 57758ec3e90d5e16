/*
 * Single-tab pager showing the upload fragment under the title "我的视频", with the page indicator
 * hidden. The base class's refresh and refresh-state hooks are empty here. Refreshing instead goes
 * through the public refreshCurrentPage, which calls onRefresh on the fragment at the pager's
 * current item.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvilor.android.general_aged.ui.fragments.MyUploadFragment;

public class MyWorkRoomActivity extends BaseViewPageActivity {

	/**
	 * createFragments fills only UPLOAD_TAB, matching the single tab title.
	 */
	public static int UPLOAD_TAB = 0;
	public static int DRAFT_TAB = 1;
	public static int FAVORITE_TAB = 2;

	public static void start(Context context, String refer){
		Intent intent = new Intent(context, MyWorkRoomActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.actionIcon.setVisibility(View.INVISIBLE);
		mTitleBar.getPageIndicator().setVisibility(View.GONE);
		mTitleBar.titleView.setText("我的视频");
		mTitleBar.titleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void createFragments() {
		fragments[UPLOAD_TAB] = MyUploadFragment.newInstance();
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"视频"};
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
		return "studio";
	}

	@Override
	public void onBack() {

	}

	/**
	 * Public entry that calls the current fragment's onRefresh, separate from refreshCurrentTab,
	 * which does nothing here.
	 */
	public void refreshCurrentPage() {
		fragments[viewPager.getCurrentItem()].onRefresh();
	}
}
