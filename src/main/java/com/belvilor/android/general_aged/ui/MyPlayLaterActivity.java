/*
 * Single-tab pager hosting the watch-later fragment, with the page indicator hidden and a
 * title-bar "编辑" text that toggles edit mode. Back checks, refreshes, refresh state and card
 * additions are forwarded to the fragment at the pager's current item. Each resume records a
 * tracking event with the page's refer, source refer and sequence.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.fragments.MyPlayLaterFragment;

import unnamed.EventTracker;

public class MyPlayLaterActivity extends BaseViewPageActivity {

	/**
	 * Index of the only fragment slot.
	 */
	public static int MAIN_TAB = 0;

	public static void start(Context context, String refer){
		Intent intent = new Intent(context, MyPlayLaterActivity.class);
		intent.putExtra("source_refer", refer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableAnalytics(false);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.actionIcon.setVisibility(View.GONE);
		mTitleBar.actionText.setVisibility(View.VISIBLE);
		mTitleBar.actionText.setText("编辑");
		mTitleBar.actionText.setOnClickListener(this);
		mTitleBar.getPageIndicator().setVisibility(View.GONE);
		mTitleBar.titleView.setText("稍后看");
		mTitleBar.titleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracks refer, source refer and sequence on every resume.
		EventTracker.getInstance().track(
				new String[]{"refer:" + getRefer(), "source:" + sourceRefer, "rseq:" + getReferSeq()});

	}

	@Override
	protected void createFragments() {
		fragments[MAIN_TAB] = MyPlayLaterFragment.newInstance();
	}

	@Override
	protected String[] getTabTitles() {
		return new String[]{"稍后看"};
	}

	@Override
	protected int getDefaultTab() {
		return 0;
	}

	@Override
	public boolean canGoBack() {
		return fragments[viewPager.getCurrentItem()].canGoBack();
	}

	@Override
	protected void refreshCurrentTab() {
		fragments[viewPager.getCurrentItem()].reloadData();
		// The title bar is refreshed after the fragment reloads.
		refreshTitleBar();
	}

	/**
	 * Null cards are ignored. The cast holds because createFragments fills only the
	 * MyPlayLaterFragment slot.
	 */
	public void addCard(CardContent.Card card) {
		if(card != null) {
			((MyPlayLaterFragment)fragments[viewPager.getCurrentItem()]).addCard(card);
		}
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
		refreshTitleBar();
		fragments[viewPager.getCurrentItem()].setRefreshing(refreshing);
	}

	@Override
	public String getRefer() {
		return "watch_later";
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the title bar's action text toggles edit mode; super handles other clicks first.
		if(v == mTitleBar.actionText) {
			toggleEditMode();
		}
	}
}
