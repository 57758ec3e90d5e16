/*
 * Hosts a swipeable pager of VIP video categories. loadCategories fetches the category list,
 * setupPages builds one fragment per category into pageFragments (a recommend fragment for jcid
 * "recomm", a category fragment otherwise), and the adapter serves those prebuilt instances by
 * index. currentPage tracks the visible page; when the page changes, the neighbouring and previous
 * fragments are paused and the new page reports an exposure tagged with a click or slide source.
 * Activity resume and pause are passed on to the current fragment. A local broadcast receiver,
 * registered in initViews and unregistered in onDestroy, passes ticket-count and VIP-time updates
 * to the page-0 fragment.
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.model.VipCategory;
import com.belvilor.android.general_aged.search.ui.SearchActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.fragments.BaseAdFragment;
import com.belvilor.android.general_aged.ui.fragments.VipVideoCategoryFragment;
import com.belvilor.android.general_aged.ui.fragments.VipVideoRecommFragment;
import com.belvilor.android.general_aged.ui.widget.PageSlidingIndicator;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.VipCategoryLoader;

public class UserPayVideoActivity extends BaseTabActivity implements View.OnClickListener, LoadStatusView.OnLoadErrorListener, PageSlidingIndicator.OnSelectTabClickListener {
    private ImageView searchIcon;
    private PageSlidingIndicator pageIndicator;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private LoadStatusView loadStatusView;
    /**
     * Built once per load and indexed like the category list; getItem returns these instances, so
     * the adapter never creates fragments itself.
     */
    private BaseAdFragment[] pageFragments;
    private int currentPage;
    private VipUpdateReceiver ticketReceiver;
    /**
     * Written by onPageScrolled and read by refreshPage when an exposure is reported; it starts as
     * click.
     */
    public String scrollSource = SOURCE_CLICK;
    public static String SOURCE_SLIDE = "slide";
    public static String SOURCE_CLICK = "click";

    @Override
    public String getRefer() {
        return "p_quality_video";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar = false;
        enableAnalytics(false);
        setContentView(R.layout.layer_user_pay_video);
        initViews();
        loadCategories();
    }

    @Override
    protected void onResume() {
        // pageFragments stays null until categories load, so resume and pause are only forwarded
        // once pages exist.
        if (pageFragments != null && pageFragments[currentPage] != null) {
            pageFragments[currentPage].onFragmentResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (pageFragments != null && pageFragments[currentPage] != null) {
            pageFragments[currentPage].onFragmentPause();
        }
        super.onPause();
    }

    private void initViews() {
        searchIcon = (ImageView) findViewById(R.id.iv_title_search);
        pageIndicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
        viewPager = (ViewPager) findViewById(R.id.v_view_pager);
        loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
        pageIndicator.setTextSizeId(R.dimen.text_size_18);
        searchIcon.setOnClickListener(this);
        loadStatusView.setLoadErrorListener(this);

        // Registered for the lifetime of the activity; onDestroy unregisters it.
        ticketReceiver = new VipUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("flag_update_ticket_number");
        filter.addAction("flag_update_vip_time");
        LocalBroadcastManager.getInstance(this).registerReceiver(ticketReceiver, filter);
    }

    private void loadCategories() {
        // The status goes to 0 while loading, 3 on success before the pages are built, and 4 on
        // failure.
        loadStatusView.setStatus(0, getRefer());
        VipCategoryLoader vipCategoryLoader = new VipCategoryLoader(new VipCategoryLoader.LoadCallback() {

            @Override
            public void onLoaded(List<VipCategory> categories) {
                loadStatusView.setStatus(3, getRefer());
                setupPages(categories);
            }

            @Override
            public void onLoadFailed() {
                loadStatusView.setStatus(4, getRefer());
            }
        });
        vipCategoryLoader.load();
    }

    private void setupPages(List<VipCategory> categories) {
        // If the activity is already finishing when the load returns, no pages are built and a
        // toast is shown instead.
        if (isFinishing()) {
            CommonUtils.showToast(UserPayVideoActivity.this, "出问题了,请重启app!", Toast.LENGTH_SHORT);
        } else {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setCategories(categories);
            // Sized to the category count, so an index into the array matches an index into
            // pagerAdapter.categories.
            pageFragments = new BaseAdFragment[pagerAdapter.categories.size()];
            currentPage = 0;

            VipCategory vipCategory;
            for (int i = 0; i < categories.size(); i++) {
                vipCategory = categories.get(i);
                if ("recomm".equals(vipCategory.jcid)) {
                    pageFragments[i] = VipVideoRecommFragment.newInstance(vipCategory);
                } else {
                    pageFragments[i] = VipVideoCategoryFragment.newInstance(vipCategory);
                }
            }
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.finishUpdate(viewPager);

            pageIndicator.setOnPageChangeListener(new PageChangeListener());
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setCurrentItem(currentPage, false);
            pageIndicator.setOnSelectTabClickListener(this);
            // Reports the exposure of the initial page using the current scrollSource.
            refreshPage(currentPage);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float offset, int pixel) {
            // A callback sitting exactly on currentPage with zero offset and zero pixels counts as
            // a click; any other reading counts as a slide. For example, dragging from page 1
            // gives arg0 1 and offset 0.3, which is a slide.
            if (arg0 == currentPage && offset == 0f && pixel == 0) {
                scrollSource = SOURCE_CLICK;
            } else {
                scrollSource = SOURCE_SLIDE;
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // When the page really changes, both neighbours of the new page are paused, then the
            // old page. For example, moving from page 2 to page 3 of 5 pauses 2, then 4, then 2
            // again, after which currentPage becomes 3.
            if (((arg0 - 1) >= 0) && (currentPage != arg0)) {
                pageFragments[arg0 - 1].onFragmentPause();
            }
            if (((arg0 + 1) < pageFragments.length) && (currentPage != arg0)) {
                pageFragments[arg0 + 1].onFragmentPause();
            }
            if (currentPage >= 0 && currentPage < pageFragments.length) {
                pageFragments[currentPage].onFragmentPause();
            }
            currentPage = arg0;
            refreshPage(arg0);
        }

    }

    private void refreshPage(int arg0) {
        // The category comes from currentCategory, which reads currentPage and not arg0, so
        // callers set currentPage before calling this. Any fragment that is not the recommend type
        // is cast to the category type, the only other type setupPages creates.
        if (pageFragments[arg0] != null) {
            VipCategory vipCategory = currentCategory();
            if (vipCategory != null) {
                if (pageFragments[arg0] instanceof VipVideoRecommFragment) {
                    ((VipVideoRecommFragment) pageFragments[arg0]).reportExposure(scrollSource, vipCategory.jcid, getReferSeq());
                } else {
                    ((VipVideoCategoryFragment) pageFragments[arg0]).reportExposure(scrollSource, vipCategory.jcid, getReferSeq());
                }
            }
        }
    }

    public void selectCategory(String jcid) {
        // Selects the first page whose jcid matches; it does nothing before the categories load or
        // when no page matches.
        if (pagerAdapter == null || CommonUtils.isEmpty(pagerAdapter.categories)) {
            return;
        }
        for (int index = 0; index < pagerAdapter.categories.size(); index++) {
            if (pagerAdapter.categories.get(index).jcid.equals(jcid)) {
                viewPager.setCurrentItem(index);
                break;
            }
        }
    }

    private VipCategory currentCategory() {
        // Returns null before the categories load or when currentPage is outside the list.
        if (pagerAdapter != null && !CommonUtils.isEmpty(pagerAdapter.categories)
                && currentPage >= 0 && currentPage < pagerAdapter.categories.size()) {
            return pagerAdapter.categories.get(currentPage);
        }
        return null;
    }

    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private List<VipCategory> categories;

        private void setCategories(List<VipCategory> categories) {
            this.categories = categories;
        }

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return pageFragments[arg0];
        }

        @Override
        public int getCount() {
            // Reports 0 pages until setupPages has filled pageFragments.
            return pageFragments == null ? 0 : pageFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).name;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 第0页不销毁
            if (position != 0) {
                super.destroyItem(container, position, object);
            }
        }
    }

    /**
     * Returns page 0 cast to the recommend fragment, or null before any pages exist.
     */
    private VipVideoRecommFragment recommFragment() {
        if (pageFragments != null) {
            if (pageFragments.length > 0) {
                return (VipVideoRecommFragment) pageFragments[0];
            }
        }
        return null;
    }

    @Override
    public void onUserChanged(UserInfo preUserInfo, UserInfo curUserInfo) {
        // Resets to the first page and reloads, which rebuilds the adapter and all fragments.
        currentPage = 0;
        loadCategories();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ticketReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ticketReceiver);
        }
    }

    @Override
    public void onSelectTabClick() {
        onTabReselected();
    }

    @Override
    public void onTabReselected() {
        if (isTabSelected()) {
            // Clamps currentPage to 0 when it lies beyond the current array, then asks that page
            // to refresh; it does nothing unless this tab is selected.
            if (pageFragments != null && (currentPage >= pageFragments.length)) {
                currentPage = 0;
            }
            if (pageFragments != null && pageFragments[currentPage] != null) {
                pageFragments[currentPage].refreshData();
            }
        }
    }
    /**
     * Refreshes the page-0 fragment if the pages have been built.
     */
    public void refreshRecommFragment(){
        VipVideoRecommFragment recommFragment = recommFragment();
        if(recommFragment != null ){
            recommFragment.refreshData();
        }
    }
    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            SearchActivity.start(this, getString(R.string.search_hint), getRefer());
        }
    }


    @Override
    public void onError() {
        loadCategories();
    }

    @Override
    public void onEmptyError() {
        loadCategories();
    }


    /**
     * 接收卡券数和会员时长的变化
     *
     */
    class VipUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("flag_update_ticket_number".equals(intent.getAction())) {
                // A ticket update is passed on even when it is 0, but a VIP-time update is passed
                // on only when it is positive.
                int num = intent.getIntExtra("action_update_ticket_number", 0);
                VipVideoRecommFragment recommFragment = recommFragment();
                if(recommFragment != null ){
                    recommFragment.addFilmTickets(num);
                }
            } else if ("flag_update_vip_time".equals(intent.getAction())) {
                int time = intent.getIntExtra("action_update_vip_time", 0);
                VipVideoRecommFragment recommFragment = recommFragment();
                if(recommFragment != null && time > 0){
                    recommFragment.extendVip(time);
                }
            }
        }
    }
}
