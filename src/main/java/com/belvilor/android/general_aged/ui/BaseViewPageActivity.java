package com.belvilor.android.general_aged.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.fragments.BaseFragment;

/**
 * A title bar with a page indicator over a pager of fragments, one per tab title. In these
 * screens a page's "refreshing" state is its edit mode: canGoBack() tells whether the current
 * page is in it, and back leaves it before it leaves the screen.
 */
public abstract class BaseViewPageActivity extends BaseActivity implements View.OnClickListener {

	protected BaseFragment[] fragments;

	protected ViewPager viewPager;

	protected String sourceRefer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sourceRefer = mSourceRefer;
		setContentView(R.layout.activity_view_page_view);
		viewPager = (ViewPager) findViewById(R.id.v_view_pager);
		final String[] titles = getTabTitles();
		fragments = new BaseFragment[titles.length];
		createFragments();
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			private int current = getDefaultTab();

			@Override
			public void onPageSelected(int position) {
				fragments[current].onFragmentPause();
				current = position;
				fragments[position].onFragmentResume(getReferSeq());
			}
		});
		initTitleBar();
		viewPager.setCurrentItem(getDefaultTab());
	}

	protected void initTitleBar() {
		mTitleBar.getPageIndicator().setViewPager(viewPager);
		mTitleBar.logoButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleBar.logoButton) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (canGoBack()) {
			toggleEditMode();
		} else {
			onBack();
			super.onBackPressed();
		}
	}

	/** Puts the current page into edit mode or takes it out of it. */
	protected void toggleEditMode() {
		setRefreshing(!canGoBack());
		refreshTitleBar();
	}

	protected void refreshTitleBar() {
		mTitleBar.actionText.setText(canGoBack() ? "完成" : "编辑");
	}

	/** Fills fragments, which has one slot per tab title. */
	protected abstract void createFragments();

	protected abstract String[] getTabTitles();

	protected abstract int getDefaultTab();

	protected abstract void refreshCurrentTab();

	protected abstract void setRefreshing(boolean refreshing);

	public abstract boolean canGoBack();

	/** Called when back leaves the screen. */
	public abstract void onBack();
}
