/*
 * Shows a horizontally paged banner strip with one indicator dot per banner, records an impression
 * event for each banner shown, and opens a screen when a banner is clicked. setBannerList is the
 * entry point: it filters the input, sizes the strip, and then either creates the
 * CirclePagerAdapter through setupAdapter or refreshes the existing one through syncCurrentPage.
 * For more than one banner, setupPaging starts the pager at a multiple of the list size and
 * installs PageChangeListener, which maps each selected page back to a banner index with position
 * % size. bannerList, the indicator dots and the adapter must stay in step, since dot i stands for
 * banner i.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.dao.LBanEventDao;
import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.framework.store.model.LBannerEvent;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.PlayListDetailActivity;
import com.belvilor.android.general_aged.ui.SkillMainActivity;
import com.belvilor.android.general_aged.ui.UserMakeMoneyActivity;
import com.belvilor.android.general_aged.ui.UserRecommendActivity;
import com.belvilor.android.general_aged.ui.widget.circleviewpager.AutoScrollViewPager;
import com.belvilor.android.general_aged.ui.widget.circleviewpager.CirclePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DaoManager;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.StringUtils;

/**
 * Registered with the adapter as its item click listener in setupAdapter.
 */
public class BannerView extends RelativeLayout implements BannerItemView.OnBannerItemClickListener {

    private AutoScrollViewPager viewPager;
    private ViewGroup indicatorLayout;
    private RelativeLayout bannerLayout;

    /**
     * Holds only the banners that passed isValidBanner. It is created on the first non-empty
     * setBannerList call and cleared and refilled on later calls, so its indices match the
     * indicator dots.
     */
    private List<Banner> bannerList;

    private CirclePagerAdapter adapter;

    /**
     * Host screen, used to start activities, to decide on auto-scroll and to skip page events once
     * it is finishing.
     */
    private BaseActivity activity;
    /**
     * Passed on to click tracking, impression records and started screens, and checked by
     * startAutoScrollIfAllowed through UserRecommendActivity.isCurrentPage.
     */
    private String referer;
    private String referCid;

    /**
     * Tracks window attachment for isShown.
     */
    private boolean attached;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(Context context, String referer, String referCid) {
        super(context);
        initViews();
        this.referer = referer;
        this.referCid = referCid;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // The view must be created with a BaseActivity as its context, or this cast throws
        // ClassCastException.
        activity = (BaseActivity)getContext();
        LayoutInflater.from(activity).inflate(R.layout.include_ad_header_view, this);
        bannerLayout = (RelativeLayout) findViewById(R.id.rlayout_banner);
        viewPager = (AutoScrollViewPager) findViewById(R.id.cvp_ad_view_pager);
        indicatorLayout = (ViewGroup) findViewById(R.id.llayout_indicator);
    }

    public void setRefer(String refer, String referCid) {
        this.referer = refer;
        this.referCid = referCid;
    }

    public void show() {
        bannerLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        bannerLayout.setVisibility(GONE);
    }

    public void setBannerList(List<Banner> bannerList) {
        // When CommonUtils.isEmpty reports the input empty, the call returns before anything is
        // touched, so the banners already on screen stay as they were.
        if (CommonUtils.isEmpty(bannerList)) {
            return;
        }
        //暂停自动滚动
        viewPager.stopAutoScroll();
        if (this.bannerList == null) {
            this.bannerList = new ArrayList<>();
        } else {
            this.bannerList.clear();
        }
        // Dots are rebuilt below, one per valid banner, so the old dots must go first.
        indicatorLayout.removeAllViews();

        //计算高度
        int viewWidth = DisplayUtils.getScreenWidth(activity);
        // The default ratio is 24:75 of the width: a width of 1080 gives 1080 * 24 / 75 = 345.6,
        // rounded to 346.
        int defaultHeight = Math.round(viewWidth * 24 / 75f);
        int viewHeight = defaultHeight;
        // Only the first input element decides the height, even if it is later filtered out; a
        // heightRatio of 0.5 with a width of 1080 gives 540.
        if (bannerList.get(0) != null && bannerList.get(0).heightRatio != 0) {
            viewHeight = Math.round(bannerList.get(0).heightRatio * viewWidth);
        }
        LayoutParams params = (LayoutParams) bannerLayout.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        bannerLayout.setLayoutParams(params);

        // Filtering and adding a dot in the same step keeps dot i matched with index i of
        // this.bannerList.
        for (Banner banner: bannerList) {
            if (isValidBanner(banner)) {
                this.bannerList.add(banner);
                addIndicatorDot();
            }
        }

        // If no banner is valid, nothing below runs: the list stays empty, no dots remain, and the
        // strip is neither shown nor hidden.
        if (!CommonUtils.isEmpty(this.bannerList)) {
            indicatorLayout.setVisibility(this.bannerList.size() == 1 ? GONE : VISIBLE);
            // An existing adapter is refilled in place and the pager position is reconciled,
            // instead of a new adapter being built.
            if (adapter != null) {
                adapter.setBannerList(this.bannerList);
                adapter.notifyDataSetChanged();
                adapter.finishUpdate(viewPager);
                syncCurrentPage();
            } else {
                setupAdapter();
            }
            //记录当前广告位展示
            int currentItem = viewPager.getCurrentItem() % this.bannerList.size();
            // The impression is recorded for the page on screen after the update; page 498 with 3
            // banners records banner 0 at position 0.
            recordBannerEvent(this.bannerList.get(currentItem), referer, currentItem);
            show();
        }
    }

    private boolean isValidBanner(Banner banner) {
        return banner != null && !StringUtils.isEmpty(banner.type) && ("qudan".equalsIgnoreCase(banner.type)
                || "ad".equalsIgnoreCase(banner.type) || "ljf".equalsIgnoreCase(banner.type) || "ts".equalsIgnoreCase(banner.type));
    }

    private void syncCurrentPage() {
        // With several banners, the pager is kept on a page whose position % size is a valid
        // banner, and auto-scroll is restarted if allowed. With one banner, scrolling stops and
        // the first dot is selected.
        if (bannerList.size() > 1) {
            int currentItem = viewPager.getCurrentItem() % bannerList.size();
            if (viewPager.getCurrentItem() < bannerList.size()) {
                // the pager still holds the single-banner setup: page it as a multi-banner list
                setupPaging();
                selectIndicator(0);
            } else if (currentItem > bannerList.size() - 1) {
                int index = currentItem - bannerList.size();
                viewPager.setCurrentItem(viewPager.getCurrentItem() - index);
                selectIndicator((viewPager.getCurrentItem()-index) % bannerList.size());
            } else {
                // Otherwise the page stays where it is; page 498 with a new size of 4 keeps its
                // place and selects dot 2.
                viewPager.setCurrentItem((viewPager.getCurrentItem()));
                selectIndicator(currentItem);
            }
            startAutoScrollIfAllowed();
        } else {
            viewPager.setCurrentItem((viewPager.getCurrentItem()));
            viewPager.stopAutoScroll();
            selectIndicator(0);
        }
    }

    /**
     * Runs on the first non-empty list; this view receives the adapter's item clicks.
     */
    private void setupAdapter() {
        adapter = new CirclePagerAdapter(activity);
        adapter.setOnBannerItemClickListener(this);
        adapter.setBannerList(bannerList);
        viewPager.setAdapter(adapter);
        if (bannerList.size() > 1) {
            setupPaging();
            startAutoScrollIfAllowed();
        } else {
            // A single banner stays on page 0, and no page listener is installed here.
            viewPager.setCurrentItem(0);
        }
        selectIndicator(0);
    }

    private void setupPaging() {
        viewPager.setInterval(5000);
        viewPager.setStopScrollWhenTouch(true);
        // Starts at the largest multiple of the size not above 500, so position % size is 0 and
        // the first banner shows; with 3 banners this is 500 - 2 = 498.
        viewPager.setCurrentItem(500 - (500 % bannerList.size()));
        // The listener maps each page to a banner and records an impression for it, so every swipe
        // or auto-scroll step saves an event.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /** view pager页面变化监听 */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page changes that arrive while the host is finishing are ignored, so no dots are
            // touched and no events are saved.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Position 499 with 3 banners maps to banner 1.
            int currentItem = position % bannerList.size();
            selectIndicator(currentItem);
            //记录当前广告位展示
            recordBannerEvent(bannerList.get(currentItem), referer, currentItem);
        }
    }

    /**
     * Starts auto-scroll only when the adapter exists, it holds more than one real banner, and the
     * host is a UserMakeMoneyActivity or a UserRecommendActivity whose current page matches
     * referer. Otherwise it leaves scrolling as it is and never stops it; pauseAutoScroll does
     * that.
     */
    public void startAutoScrollIfAllowed() {
        if (adapter == null) {
            return;
        }

        boolean allowAutoScroll = false;
        if (adapter.getRealCount() > 1 && ((activity instanceof  UserRecommendActivity && ((UserRecommendActivity)activity).isCurrentPage(referer))
                || activity instanceof UserMakeMoneyActivity)) {
            allowAutoScroll = true;
        }
        if (allowAutoScroll) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public boolean isShown() {
        // Counts as shown only while the view is attached to a window or has a parent, on top of
        // the usual visibility check of the view and its ancestors.
        return super.isShown() && (attached || getParent() != null);
    }

    public boolean isBannerVisible() {
        return bannerLayout.getVisibility() == VISIBLE;
    }

    public void pauseAutoScroll() {
        viewPager.stopAutoScroll();
    }

    private void addIndicatorDot() {
        ImageView indicator = new ImageView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 8 on each side.
        lp.setMargins(8, 0, 8, 0);
        indicator.setLayoutParams(lp);
        indicator.setBackgroundResource(R.drawable.bg_cicle_indicator);
        indicatorLayout.addView(indicator);
    }

    /**
     * Enables the dot at index and disables every other one, so exactly one dot is enabled. An
     * index outside the adapter's page count leaves all dots unchanged. This needs the adapter to
     * exist, which holds at every caller.
     */
    private void selectIndicator(int index) {
        if (index >= 0 && index <= adapter.getCount() - 1) {
            for (int i = 0; i< indicatorLayout.getChildCount(); i++) {
                View child = indicatorLayout.getChildAt(i);
                if (i == index) {
                    child.setEnabled(true);
                } else {
                    child.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onBannerItemClick(BannerItemView view, Banner ad, int position) {
        if (ad != null) {
            if ("qudan".equals(ad.type)) {
                PlayListDetailActivity.start(activity, ad.qudan, referer + "_op", referCid, "");
            } else if ("ts".equals(ad.type)) {
                SkillMainActivity.invoke(activity, referer);
            } else {
                Intent intent = new Intent(activity, CommonWebviewActivity.class);
                Message msg = new Message();
                msg.title = ad.showTitle;
                msg.url = ad.adUrl;
                intent.putExtra("extra_message", msg);
                activity.startActivity(intent);
            }
            EventTracker.getInstance().track("opcli", new String[]{"refer:" + referer,
                    "opid:" + ad.id, "qdid:" + ad.qdid, "type:" + ad.type, "pos:" + position, "referCid:" + referCid, "ctag:" + ad.ctag});
        }
    }

    /** 保存广告位事件 */
    protected void recordBannerEvent(Banner banner, String refer, int position) {
        // Builds one impression record keyed by the banner's hashCode as text and saves it through
        // LBanEventDao; a null banner is ignored.
        if (banner != null) {
            LBannerEvent lBanEvent = new LBannerEvent(String.valueOf(banner.hashCode()), banner.id, refer, ((BaseActivity) getContext()).getReferSeq());
            lBanEvent.opid = banner.id;
            lBanEvent.qdid = banner.qdid;
            lBanEvent.type = banner.type;
            lBanEvent.position = position;
            lBanEvent.rseq = ((BaseActivity)getContext()).getReferSeq();
            if (StringUtils.isNotEmpty(banner.ctag)) {
                // A ctag of abc is stored as ctag!abc#; without a ctag, referCid is left as the
                // constructor set it.
                lBanEvent.referCid = "ctag!" + banner.ctag + "#";
            }
            DaoManager.getDao(LBanEventDao.class).save(lBanEvent);
        }
    }

}
