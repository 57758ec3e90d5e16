/*
 * Hosts a two-tab pager of cached videos and download management, each tab a fragment created once
 * and kept in the fragments array. The adapter, the page-change listener and the broadcast
 * receiver all read that same array by the TAB_ index constants. The receiver is registered in
 * initViews and unregistered in onDestroy, and reloads the cache tab whenever the cache-changed
 * broadcast arrives. onResume logs a page view whose spos is 1 only when the screen was opened
 * from the update tip.
 */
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
import com.belvilor.android.general_aged.ui.fragments.BaseFragment;
import com.belvilor.android.general_aged.ui.fragments.CacheVideosFragment;
import com.belvilor.android.general_aged.ui.fragments.DownLoadManagerFragment;
import com.belvilor.android.general_aged.ui.widget.PageSlidingIndicator;

import unnamed.BroadcastActions;
import unnamed.EventTracker;
import unnamed.PrefUtil;

/**
 * 离线页面
 */
public class ZeroFlowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both tab constants are slot indexes into fragments and must match the order of the tab
     * titles array.
     */
    public static final int TAB_CACHE_VIDEOS = 0;

    public static final int TAB_DOWNLOAD_MANAGER = 1;

    private PageSlidingIndicator pageIndicator;

    private ViewPager viewPager;

    private CacheRefreshReceiver receiver;

    private BaseFragment[] fragments;

    private TabPagerAdapter pagerAdapter;

    /**
     * True only when startFromUpdateTip passed true; plain start leaves the extra out, so it reads
     * as false.
     */
    private boolean fromUpdateTip;

    public static void start(Context context) {
        Intent i = new Intent(context, ZeroFlowActivity.class);
        context.startActivity(i);
    }

    public static void startFromUpdateTip(Context context, boolean fromUpdateTip) {
        Intent i = new Intent(context, ZeroFlowActivity.class);
        i.putExtra("fromUpdateTip", fromUpdateTip);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        enableAnalytics(false);
        setContentView(R.layout.zero_flow_activity);
        fromUpdateTip = getIntent().getBooleanExtra("fromUpdateTip", false);
        initViews();

        // Records that this screen has been seen, writing the preference only the first time.
        if (!PrefUtil.getBoolean("flag_has_show_zerom_tip_up", false)) {
            PrefUtil.putBoolean("flag_has_show_zerom_tip_up", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.getInstance().logPageView(new String[]{"refer:" + getRefer(), "spos:" + (fromUpdateTip ? 1 : 0)});
    }

    private void initViews() {
        mTitleBar.setActionVisible(false);
        mTitleBar.extraActionView.setVisibility(View.GONE);
        mTitleBar.titleView.setText("自动离线");

        pageIndicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setShouldExpand(true);
        viewPager = (ViewPager) findViewById(R.id.v_view_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.tabTitles = getResources().getStringArray(R.array.tab_cache);
        // Fragments must exist before setAdapter, because getCount reports 0 while the array is
        // null.
        fragments = new BaseFragment[2];
        fragments[TAB_CACHE_VIDEOS] = CacheVideosFragment.newInstance(getReferSeq());
        fragments[TAB_DOWNLOAD_MANAGER] = DownLoadManagerFragment.newInstance(getReferSeq());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new PageChangeListener());

        receiver = new CacheRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CACHE_CHANGED);
        // Registered once per creation and paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public String getRefer() {
        return "pzerom";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Neighbours of the new page are paused and the new page resumed; with two tabs,
            // selecting index 1 pauses index 0 and resumes index 1.
            if (position - 1 >= 0) {
                fragments[position - 1].onFragmentPause();
            }
            if (position + 1 < fragments.length) {
                fragments[position + 1].onFragmentPause();
            }
            fragments[position].onFragmentResume();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled from the tab_cache string array and indexed by position, so it needs at least as
         * many entries as there are fragments.
         */
        public String[] tabTitles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Returning null means the adapter adds nothing to the pager's saved state, so fragment
         * states kept by the base class are not written out.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    class CacheRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cached-videos tab is refreshed; the download tab is not notified.
            if (fragments[TAB_CACHE_VIDEOS] != null) {
                ((CacheVideosFragment) fragments[TAB_CACHE_VIDEOS]).refreshData();
            }
        }
    }
}
