/*
 * Shows the "recommended for you" member video feed in a pull-to-refresh list view, with a banner
 * header, a filter header and a button that opens the content feedback page. Loads run through
 * VipRecommCardTask. Page 1 replaces the list and refreshes the banner and filters. Later pages
 * start at the stored response's last_pos and are appended. Each response is stored in content,
 * and onMore uses it to decide whether more pages exist. Cards are turned into list items by
 * ConfigSyncManager.buildCardList. addFilmTickets and extendVip edit the shown account card in
 * place, without reloading.
 */
package com.belvilor.android.general_aged.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.model.VipCategory;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.extendviews.BannerView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.extendviews.VipVideoFilterView;
import com.belvilor.android.general_aged.ui.widget.QuickReturnListView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.ConfigSyncManager;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.Nullable;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.VipRecommAdapter;

/**
 * 为你推荐视频
 */
public class VipVideoRecommFragment extends BaseAdFragment implements View.OnClickListener,
        LoadStatusView.OnLoadErrorListener, VipVideoFilterView.OnSelectFilterListener, QuickReturnListView.OnListViewMoveListener, ScrollOverListView.OnPullDownListener {

    private BaseActivity activity;
    private LoadStatusView loadStatusView;
    private ImageView faqImage;
    private CardContent content;
    private VipCategory category;
    private String info;
    private String filterJson;
    /**
     * Set in onPreExecute and cleared in every result handler; read by refreshData and
     * isSelectable, though loadPage itself does not check it.
     */
    private boolean loading;

    private BannerView bannerView;
    private VipVideoFilterView filterView;

    private QuickReturnListView listView;
    private VipRecommAdapter adapter;

    /**
     * Lets onRefresh skip its own refresh event when refreshData has already logged one; onRefresh
     * always sets it back to true.
     */
    public boolean reportRefresh = true;

    public static VipVideoRecommFragment newInstance(VipCategory category) {
        VipVideoRecommFragment fragment = new VipVideoRecommFragment();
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layer_vip_home, null);
            initViews();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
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

    @Override
    public void onFragmentResume() {
        if (hasView() && bannerView != null) {
            bannerView.startAutoScrollIfAllowed();
        }
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        if (hasView() && bannerView != null) {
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
        onFragmentResume();
    }

    private void initViews() {
        faqImage = (ImageView) rootView.findViewById(R.id.img_vip_faq);
        loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
        listView = (QuickReturnListView) rootView.findViewById(R.id.home_list);

        // Both headers are created once here, with the banner added first. updateFilters later
        // re-adds only the filter header, so the filters stay below the banner.
        bannerView = new BannerView(activity, getReferPage(), (category == null ? "" :  category.jcid));
        listView.addHeaderView(bannerView);
        // auto scroll the banner only while it is visible in the list
        listView.setViewVisibleChangeListener(bannerView, show -> {
            if (show) {
                bannerView.startAutoScrollIfAllowed();
            } else {
                bannerView.pauseAutoScroll();
            }
        });

        filterView = new VipVideoFilterView(activity);
        filterView.setOnSelectFilterListener(this);
        listView.addHeaderView(filterView);

        adapter = new VipRecommAdapter(activity, getReferPage(), this);
        adapter.setAbsView(listView);
        listView.setAdapter(adapter);
        listView.setShowHeader();
        listView.setOnPullDownListener(this);
        listView.setOnListViewMoveListener(this);
        loadStatusView.setLoadErrorListener(this);
        faqImage.setOnClickListener(this);
    }

    public void loadPage(int page) {
        // Unlike the category fragment, this starts a task even while another is running.
        new VipRecommCardTask(page).start(CardContent.class);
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
                // An empty list loads page 1 directly. Otherwise reportRefresh is cleared before
                // the list refresh runs, so onRefresh does not log a second event after this one.
                if (adapter.getCount() == 0) {
                    loadPage(1);
                } else {
                    reportRefresh = false;
                    listView.startRefresh();
                }
            }
        }
    }

    public void addFilmTickets(int num) {
        CardContent.VipAccount vipAccount = findVipAccount();
        if (vipAccount != null) {
            // Changes only the locally held account card, so the shown count updates without a
            // server round-trip; it does nothing if no account card is loaded.
            vipAccount.filmTicketNum = vipAccount.filmTicketNum + num;
            adapter.notifyDataSetChanged();
        }
    }

    public void extendVip(int num) {
        CardContent.VipAccount vipAccount = findVipAccount();
        if (vipAccount != null) {
            // An end time of zero or less counts as expired, so the extension is measured from now
            // instead of from that value.
            if (vipAccount.vipEndTime <= 0) {
                vipAccount.vipEndTime = System.currentTimeMillis();
            }
            // 24L makes the arithmetic long: 3 days adds 259,200,000 ms, and in int arithmetic 25
            // days or more would overflow past 2,147,483,647.
            vipAccount.vipEndTime += num * 24L * 3600 * 1000;
            adapter.notifyDataSetChanged();
        }
    }

    private CardContent.VipAccount findVipAccount() {
        // Returns the account of the first card whose type is "vip_account", or null when the
        // adapter is missing or empty or no such card exists.
        if (null != adapter && !CommonUtils.isEmpty(adapter.getList())) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                CardContent.Card mCard = adapter.getList().get(i);
                if ("vip_account".equals(mCard.ct)) {
                    return mCard.vipAccount;
                }
            }
        }
        return null;
    }

    public boolean hasView() {
        return rootView != null;
    }

    @Override
    public void onError() {
        loadPage(1);
    }

    @Override
    public void onEmptyError() {
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
        // Logged as ntype 0 for a user pull, except when refreshData started the refresh and
        // already logged ntype 2.
        if (reportRefresh) {
            EventTracker.getInstance().logEvent("refresh", new String[]{
                    "refer:" + getReferPage(),
                    "ntype:0",
                    "referCid:" + (category == null ? "recomm" : category.jcid)
            });
        }
        reportRefresh = true;
    }

    @Override
    public void onMore() {
        // Load more runs only after a response has been stored whose last_pos is not -1, and only
        // while cards are shown.
        if (adapter != null && adapter.getCount() > 0 && null != content && content.last_pos != -1) {
            listView.setShowFooter();
            loadPage(2);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == faqImage) {
            Message msg = new Message();
            // Opens the content feedback web page; the title "内容反馈" means "content feedback".
            msg.url = ApiUrls.getInstance().feedContentUrl;
            msg.title = "内容反馈";
            msg.source = activity.getRefer();
            CommonWebviewActivity.start(getContext(), msg);
        }
    }

    private String getReferPage() {
        return category == null ? (StringUtils.isEmpty(info) ? "p_quality_video" : buildReferPage(info)) :
                buildReferPage(category.jcid);
    }

    private String buildReferPage(String jcid) {
        return "p_quality_video_" + jcid;
    }

    private void updateFilters(List<CardContent.VideoFilter> filters) {
        // The header is removed first and re-added only for a non-empty list, so a response
        // without filters hides the filter row; its list is still filled only once.
        listView.removeHeaderView(filterView);
        if(!CommonUtils.isEmpty(filters)) {
            listView.addHeaderView(filterView);
            if (!filterView.hasFilters()) {
                filterView.setVipVideoFilterList(filters);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return !loading;
    }

    @Override
    public void onFilterSelected(String filterId) {
        this.filterJson = filterId;
        if (adapter.getCount() > 0) {
            listView.startRefresh();
        } else {
            loadPage(1);
        }
    }

    @Override
    public void hideFaqEntry() {
        faqImage.setVisibility(View.GONE);
    }

    @Override
    public void showFaqEntry() {
        faqImage.setVisibility(View.VISIBLE);
    }

    class VipRecommCardTask extends ApiRequest {
        /**
         * Overwritten by the constructor; the default is never used.
         */
        private int page = 2;

        public VipRecommCardTask(int page) {
            this.page = page;
        }

        @Override
        protected String generalUrl() {
            RequestParams params = new RequestParams();
            params.addParam("size", 20);
            if (content != null && page != 1) {
                params.addParam("start", content.last_pos);
            }
            // Without a category the request is sent as "recomm", whereas the category fragment
            // sends an empty refer.
            params.addParam("refer", category == null ? "recomm" : category.jcid);
            params.addParam("filterJsonStr", filterJson);
            return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().goldHomeVideoUrl);
        }

        @Override
        protected void onSuccess(Object data) {
            handleContent((CardContent) data);
        }

        @Override
        protected void onAuthFailure(int code) {
            // An auth failure ends the refresh and load-more indicators, hides the load status and
            // clears the loading flag.
            listView.finishRefresh();
            listView.finishLoadMore();
            loadStatusView.setStatus(3, activity.getRefer());
            listView.setHideFooter();
            loading = false;
        }

        @Override
        protected void onError(int errorCode, ApiError error) {
            listView.finishRefresh();
            listView.finishLoadMore();
            // Status 3 is set first; a first load into an empty list then overrides it with 2 when
            // the network is down or 1 otherwise.
            loadStatusView.setStatus(3, activity.getRefer());
            loading = false;
            listView.setHideFooter();
            if (page == 1 && adapter.getCount() == 0) {
                loadStatusView.setStatus(NetworkUtil.isNetworkAvailable(activity) ? 1 : 2, activity.getRefer());
            }
        }

        @Override
        protected void onPreExecute() {
            loading = true;
            if (page == 1) {
                // Only a first load into an empty list hides the banner and shows the status 0
                // display; page 1 always hides the footer until the response decides.
                if (adapter.getCount() == 0) {
                    if (bannerView != null) {
                        bannerView.hide();
                    }
                    loadStatusView.setStatus(0, activity.getRefer());
                }
                listView.setHideFooter();
            }
        }

        protected void handleContent(CardContent result) {
            content = result;
            loading = false;
            listView.finishRefresh();
            listView.finishLoadMore();
            if(page == 1) {
                loadStatusView.setStatus(3, activity.getRefer());
            }
            // A response counts as data if it has cards or banners; this reads as content != null
            // && (cards non-empty || op non-empty).
            if (content != null && !CommonUtils.isEmpty(content.cards) || (null != content && !CommonUtils.isEmpty(content.op))) {
                if(page == 1) {
                    if (CommonUtils.isEmpty(content.op)) {
                        // Page 1 decides the banner: hidden when the response has no op list,
                        // otherwise refilled.
                        bannerView.hide();
                    } else {
                        bannerView.setBannerList(content.op);
                    }
                    updateFilters(result.videoFilters);
                }

                adapter.setReferCid(category == null ? "" : category.jcid);
                if(page == 1) {
                    // cardList is emptied before page 1 is built, so the count passed is 0. Later
                    // pages pass its current size and are appended with addAll instead of
                    // replacing the list.
                    cardList.clear();
                    adapter.setList(ConfigSyncManager.getInstance().buildCardList(content.cards, true, adapter, (cardList == null ? 0 : cardList.size()), content.flowPage));
                }else{
                    adapter.addAll(ConfigSyncManager.getInstance().buildCardList(content.cards, false, adapter, (cardList == null ? 0 : cardList.size()), content.flowPage));
                }
                adapter.notifyDataSetChanged();
                updateFooter();
            }else {
                handleNoData();
            }
        }

        private void handleNoData() {
            listView.setHideFooter();
            // With no data, cards already shown stay in place; the status 1 display appears only
            // when page 1 finds the list empty.
            if(page == 1 && adapter.getCount() == 0) {
                loadStatusView.setStatus(1, activity.getRefer());
            }
        }

        // last_pos == -1 marks the last page
        private void updateFooter() {
            // Any other last_pos keeps the footer shown; onMore checks the same value before
            // requesting the next page.
            if (content.last_pos == -1) {
                listView.setHideFooter();
            } else {
                listView.setShowFooter();
            }
        }
    }
}
