/*
 * Shows two ranking lists, a week tab and an all-time tab, as pages of a pager, each backed by a
 * RankListFragment built with the activity's refer sequence and its tab index. onCreate inflates
 * the layout, turns analytics off, builds the fragments and adapter, wires the tab clicks and
 * paints the tab styles. A tab click only moves the pager, and the page-change listener does the
 * rest: it updates currentPage, pauses and resumes fragments and restyles the tabs, so a tap and a
 * swipe take the same path. onResume reports the page view to EventTracker with the refer, source
 * and sequence.
 */
package com.belvilor.android.general_aged.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.CustomViewPager;
import com.belvilor.android.general_aged.ui.fragments.RankListFragment;

import unnamed.EventTracker;

public class RankListActivity extends BaseActivity implements View.OnClickListener {

	 /**
	 * WEEK
	 */
	public static final int TAB_WEEK = 0;
	
	/**
	 * ALL
	 */
	public static final int TAB_ALL = 1;
	
	private TextView weekTab;
	private TextView allTab;
	private CustomViewPager viewPager;
	private RankListPagerAdapter pagerAdapter;
	/**
	 * Indexed by TAB_WEEK and TAB_ALL, which are also the pager positions; instantiateItem
	 * overwrites entries with the instances the fragment manager actually attaches.
	 */
	private RankListFragment[] fragments;

	/**
	 * 当前Fragment id
	 */
	private int currentPage = 0;
	
	/**
	 * Passes the caller's referrer under the "source_refer" extra.
	 */
	public static void start(Context context, String sourceRefer) {
		Intent it = new Intent(context, RankListActivity.class);
		it.putExtra("source_refer", sourceRefer);
		context.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_rank_list);
		enableAnalytics(false);
		initViews();
		bindListeners();
		updateTabStyles();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker
		.getInstance()
		.trackPage(new String[] {"refer:" + getRefer(), "source:" + mSourceRefer, "rseq:" + getReferSeq()});
	}
	
	private void initViews() {
		mTitleBar.titleText.setText("排行榜");
		mTitleBar.rightActionView.setVisibility(View.GONE);
		
		weekTab = (TextView) findViewById(R.id.tv_rank_week);
		allTab = (TextView) findViewById(R.id.tv_rank_all);
		viewPager = (CustomViewPager) findViewById(R.id.v_view_pager);
		
		pagerAdapter = new RankListPagerAdapter(getSupportFragmentManager());
		fragments = new RankListFragment[2];
		
		fragments[0] = RankListFragment.newInstance(getReferSeq(), TAB_WEEK);
		fragments[1] = RankListFragment.newInstance(getReferSeq(), TAB_ALL);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// ViewPager does not call onPageSelected for the page shown when the adapter is first set,
		// so the first fragment is resumed by hand here.
		fragments[0].onFragmentResume(getReferSeq());
	}
	
	private void bindListeners() {
		weekTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
	}

	/**
	 * Styles come only from currentPage: the selected tab is white with dark text and the other is
	 * yellow with white text, so this must run after currentPage changes.
	 */
	private void updateTabStyles() {
		if (currentPage == TAB_WEEK) {
			weekTab.setBackgroundResource(R.drawable.bg_top_corner_white_10);
			weekTab.setTextColor(getResources().getColor(
					R.color.text_color_main_black));
			allTab.setBackgroundResource(R.drawable.bg_top_corner_yellow_10);
			allTab.setTextColor(getResources().getColor(R.color.white));
		} else {
			weekTab.setBackgroundResource(R.drawable.bg_top_corner_yellow_10);
			weekTab.setTextColor(getResources().getColor(R.color.white));
			allTab.setBackgroundResource(R.drawable.bg_top_corner_white_10);
			allTab.setTextColor(getResources().getColor(
					R.color.text_color_main_black));
		}
	}

	@Override
	public String getRefer() {
		return "p_rank_list";
	}

	@Override
	public void onClick(View v) {
		// Moves the pager without animation; currentPage and the tab styles are updated later in
		// onPageSelected, not here.
		if (v == weekTab) {
			if (currentPage != TAB_WEEK) {
				viewPager.setCurrentItem(TAB_WEEK, false);
			}
		} else if (v == allTab) {
			if (currentPage != TAB_ALL) {
				viewPager.setCurrentItem(TAB_ALL, false);
			}
		}
	}
	
	class RankListPagerAdapter extends FragmentStatePagerAdapter {

		public RankListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return fragments[i];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		/**
		 * When state is restored, FragmentStatePagerAdapter can reattach saved fragments instead
		 * of calling getItem, so storing the returned item keeps the pause and resume calls aimed
		 * at the fragments that are really shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			fragments[position] = (RankListFragment) item;
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * For example, a move from page 0 to 1 pauses fragment 0 as the left neighbour and again
		 * as the previous page, skips the right neighbour because 2 is past the end, sets
		 * currentPage to 1 and resumes fragment 1.
		 */
		@Override
		public void onPageSelected(int position) {
			// Pause the neighbouring and previously shown pages before resuming the selected one
			if (position - 1 >= 0 && currentPage != position) {
				fragments[position - 1].onFragmentPause();
			}
			if (position + 1 < fragments.length && currentPage != position) {
				fragments[position + 1].onFragmentPause();
			}
			// The bounds check keeps the index of the previous page inside the array before that
			// fragment is paused.
			if (currentPage >= 0 && currentPage < fragments.length) {
				fragments[currentPage].onFragmentPause();
			}
			currentPage = position;
			fragments[position].onFragmentResume(getReferSeq());
			updateTabStyles();
		}
		
	}

}
