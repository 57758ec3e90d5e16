/*
 * Shows one member-only video category as a pull-to-refresh, pageable card list, with an optional
 * banner header, a filter header and a feedback footer. The first page loads once, when the
 * fragment is both created and visible to the user. Each load runs a VipCategoryCardTask. While it
 * runs, the shared loading flag blocks further loads. When it succeeds, handleContent stores the
 * response in content, updates the headers and footer and appends cards. The stored content's
 * last_pos is then the start offset for the next page. The chosen filter string rides along on
 * every request.
 */
package com.belvilor.android.general_aged.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.model.VipCategory;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.extendviews.BannerView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.extendviews.VipFeedbackTipView;
import com.belvilor.android.general_aged.ui.extendviews.VipVideoFilterView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CardRecyclerAdapter;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.Nullable;
import unnamed.PullDownListener;
import unnamed.RequestParams;
import unnamed.SpaceItemDecoration;
import unnamed.StringUtils;

/**
 * 会员专属分类视频列表
 */
public class VipVideoCategoryFragment extends BaseAdFragment
        implements PullDownListener, LoadStatusView.OnLoadErrorListener, VipVideoFilterView.OnSelectFilterListener {

    /**
     * Category id set by reportExposure; getReferPage falls back to it only when category is null.
     */
    private String info;
    private VipCategory category;
    /**
     * Last successful response; its last_pos is sent as the start offset of the next page and,
     * when -1, ends paging.
     */
    private CardContent content;
    /**
     * Filter string from the filter header, sent as filterJsonStr on every later request; null
     * until a filter is chosen.
     */
    private String filterJson;

    private BaseActivity activity;

    private BannerView bannerView;
    private VipVideoFilterView filterView;
    private VipFeedbackTipView feedbackTipView;

    private CardRecyclerAdapter adapter;
    private WqRecyclerView recyclerView;

    private LoadStatusView loadStatusView;

    /**
     * True from a task's onPreExecute until its success or failure handler runs; loadPage,
     * refreshData and isSelectable all check it.
     */
    private boolean loading;

    /**
     * The category travels in the arguments bundle under "category" so onCreate can read it back
     * after the fragment is recreated.
     */
    public static VipVideoCategoryFragment newInstance(VipCategory category) {
        VipVideoCategoryFragment fragment = new VipVideoCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        category = (VipCategory) getArguments().getSerializable("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and built only once, so list state
        // and headers survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_user_pay_video, null);
            initViews();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The kept view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Covers the case where the visible hint arrived before the view existed;
        // isSetVisibleHintLoaded makes sure the first page loads only once.
        if (isVisibleToUser && !isSetVisibleHintLoaded) {
            loadPage(1);
            isSetVisibleHintLoaded = true;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The check uses the new argument before the field is updated; isVisible() keeps the load
        // from starting before the view exists.
        if (!isSetVisibleHintLoaded && isVisibleToUser && isVisible()) {
            loadPage(1);
            isSetVisibleHintLoaded = true;
        }
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews() {
        loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
        recyclerView = (WqRecyclerView) rootView.findViewById(R.id.vip_video_list_view);

        loadStatusView.setLoadingBgResource(R.drawable.white);
        adapter = new CardRecyclerAdapter(activity, getReferPage());
        // the recommend category is shown as a single column, all others as a two-column grid
        if ("recomm".equals(category.jcid)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
            // Spacing of 10dp between grid cells; the decoration is given the adapter, presumably
            // to treat headers and footers apart from cards.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(activity, 10), true, adapter));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullDownListener(this);

        loadStatusView.setLoadErrorListener(this);
    }

    private void showBanners(List<Banner> bannerList) {
        // An empty list removes the banner header and drops the view, so the next non-empty list
        // builds and adds a new one.
        if (CommonUtils.isEmpty(bannerList)) {
            toggleFooterView(true, bannerView);
            if (bannerView != null) {
                bannerView.pauseAutoScroll();
                bannerView = null;
            }
        } else {
            if (bannerView == null) {
                bannerView = new BannerView(activity, getReferPage(), category == null ? "" : category.jcid);
                adapter.addHeaderView(bannerView);
            }
            bannerView.setBannerList(bannerList);
        }
    }

    private void showFilters(List<CardContent.VideoFilter> filters) {
        if (CommonUtils.isEmpty(filters)) {
            toggleFooterView(true, filterView);
        } else {
            // The filter header is created and added once; an empty list later only removes it as
            // a header and keeps the instance.
            if (filterView == null) {
                filterView = new VipVideoFilterView(activity);
                adapter.addHeaderView(filterView);
                filterView.setOnSelectFilterListener(this);
            }

            // Filters are filled in only once, so later responses do not reset the user's
            // selection.
            if (!filterView.hasFilters()) {
                filterView.setVipVideoFilterList(filters);
            }
        }
    }

    private void showFeedbackTip() {
        // A non-recommend category that has cards shows no tip, so the footer is removed.
        if (adapter.getOriginalItemCount() > 0 && !"recomm".equals(category.jcid)) {
            toggleFooterView(false, feedbackTipView);
        } else {
            if (feedbackTipView == null) {
                feedbackTipView = new VipFeedbackTipView(activity);
            }

            // With cards, only the feedback part is shown; without cards, the full tip shows, and
            // the load status view hides only when filter headers exist to keep in view.
            if (adapter.getOriginalItemCount() > 0) {
                feedbackTipView.setShowFeedbackOnly(true);
            } else {
                feedbackTipView.setShowFeedbackOnly(false);
                if (filterView == null || !filterView.hasFilters()) {
                    loadStatusView.setVisibility(View.VISIBLE);
                } else {
                    loadStatusView.setVisibility(View.GONE);
                }
            }
            adapter.addFooterView(feedbackTipView);
        }
    }

    // remove == true removes the view from the headers, otherwise from the footers
    private void toggleFooterView(boolean remove, View view) {
        // A null adapter or view is a no-op, which lets callers pass views that were never
        // created.
        if (adapter != null && view != null) {
            if (remove) {
                adapter.removeHeaderView(view);
            } else {
                adapter.removeFooterView(view);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        if (rootView != null && bannerView != null) {
            bannerView.startAutoScrollIfAllowed();
        }
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        if (rootView != null && bannerView != null) {
            bannerView.pauseAutoScroll();
        }
        super.onFragmentPause();
    }

    /**
     * info is set before the event is built so that getReferPage can use this jcid when no
     * category was given.
     */
    public void reportExposure(String location, String jcid, long rseq) {
        info = jcid;
        EventTracker.getInstance().logShow(new String[]{
                "refer:" + getReferPage(),
                "info:" + jcid,
                "ptype:" + location,
                "rseq:" + rseq
        });
        // Resumes the banner auto-scroll after the exposure is logged.
        onFragmentResume();
    }

    private String getReferPage() {
        // Example: category with jcid "movie" gives "p_quality_video_movie"; no category and no
        // info gives "p_quality_video".
        return category == null ? (StringUtils.isEmpty(info) ? "p_quality_video" : buildReferPage(info)) :
                buildReferPage(category.jcid);
    }

    private String buildReferPage(String jcid) {
        return "p_quality_video_" + jcid;
    }

    /**
     * 数据刷新
     */
    @Override
    public void refreshData() {
        if (rootView != null && !loading) {
            EventTracker.getInstance().logEvent("refresh", new String[]{
                    "refer:" + getReferPage(),
                    "ntype:2"
            });
            if (adapter != null) {
                // An empty list loads page 1 directly; otherwise the list's own refresh runs, and
                // its pull-down callbacks come back to this fragment.
                if (adapter.getOriginalItemCount() == 0) {
                    loadPage(1);
                } else {
                    recyclerView.startRefresh();
                }
            }
        }
    }

    @Override
    public void reloadFirstPage() {
        loadPage(1);
    }

    @Override
    public void loadNextPage() {
        // Any page number other than 1 means "continue from content.last_pos", so 2 stands for
        // every later page.
        loadPage(2);
    }

    @Override
    public void onError() {
        loadPage(1);
    }

    @Override
    public void onEmptyError() {
        loadPage(1);
    }

    private void loadPage(int page) {
        // Loads requested while a task is running are dropped rather than queued.
        if (!loading) {
            new VipCategoryCardTask(page).execute();
        }
    }

    private void setStatus3(int loadStatus) {
        loadStatusView.setStatus(loadStatus, activity.getRefer());
    }

    @Override
    public boolean isSelectable() {
        // Reported to the filter header, so filters cannot be picked while a page is loading.
        return !loading;
    }

    @Override
    public void onFilterSelected(String filterId) {
        this.filterJson = filterId;
        // A new filter restarts from page 1, through the list refresh when cards are shown or
        // directly when empty.
        if (adapter.getOriginalItemCount() > 0) {
            recyclerView.startRefresh();
        } else {
            loadPage(1);
        }
    }

    class VipCategoryCardTask extends ApiRequest {
        /**
         * Overwritten by the constructor; the default is never used.
         */
        private int page = 2;

        public VipCategoryCardTask(int page) {
            this.page = page;
        }

        public void execute() {
            start(CardContent.class);
        }

        @Override
        protected String generalUrl() {
            RequestParams params = new RequestParams();
            // Pages are requested 20 cards at a time; the start offset is omitted for page 1, so
            // the server begins from the top.
            params.addParam("size", 20);
            if (content != null && page != 1) {
                params.addParam("start", content.last_pos);
            }
            params.addParam("refer", category == null ? "" : category.jcid);
            params.addParam("filterJsonStr", filterJson);
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().goldHomeVideoUrl);
        }

        @Override
        protected void onPreExecute() {
            loading = true;
            loadStatusView.setVisibility(View.VISIBLE);
            // The status 0 display is used only for a first load into an empty list; refreshes and
            // later pages keep the existing cards on screen.
            if (page == 1 && adapter.getOriginalItemCount() == 0) {
                setStatus3(0);
            }
        }

        @Override
        protected void onSuccess(Object data) {
            handleContent((CardContent) data);
        }

        @Override
        protected void onAuthFailure(int code) {
            handleFailure();
        }

        @Override
        protected void onError(int errorCode, ApiError error) {
            handleFailure();
        }

        protected void handleContent(CardContent result) {
            adapter.setReferCid(category == null ? "" : category.jcid);

            loading = false;
            content = result;
            recyclerView.finishAll();
            // The status view is set to 3 before the cards are examined; status 1 below overrides
            // it when page 1 brings no cards.
            setStatus3(3);
            // Banners follow the op list of every response, later pages included, so an empty op
            // on any page removes the banner.
            showBanners(result.op);
            if (page == 1) {
                // Page 1 replaces the list, so old cards are cleared before the new ones are
                // appended below.
                adapter.clearData();
                adapter.notifyAllDataChanged();
                if (!CommonUtils.isEmpty(result.videoFilters)) {
                    showFilters(result.videoFilters);
                }
            }
            if (content != null && !CommonUtils.isEmpty(content.cards)) {
                // New cards are appended after the current ones: with 20 cards shown and 20
                // received, rows 20 to 39 are reported as inserted.
                int position = adapter.getOriginalItemCount();
                adapter.addData(content.cards);
                adapter.notifyDataRangeInserted(position, content.cards.size());
            } else if (page == 1 && adapter.getOriginalItemCount() == 0) {
                setStatus3(1);
            }

            // last_pos == -1 marks the last page
            if (null != content && content.last_pos == -1) {
                recyclerView.setNoLoadMore(true);
                showFeedbackTip();
            } else {
                recyclerView.setNoLoadMore(false);
                toggleFooterView(false, feedbackTipView);
            }
        }

        private void handleFailure() {
            loading = false;
            recyclerView.finishAll();
            // Only a first load into an empty list shows an error state: status 2 when the network
            // is down and 1 otherwise. Any other failure keeps the loaded cards and sets status 3.
            if (page == 1 && adapter.getOriginalItemCount() == 0) {
                setStatus3(NetworkUtil.isNetworkAvailable(activity) ? 1 : 2);
            } else {
                setStatus3(3);
            }
        }
    }
}
