package com.belvilor.android.general_aged.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.framework.store.model.Category;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.CategoryContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.extendviews.BannerView;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CardRecyclerAdapter;
import unnamed.CommonUtils;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.PullDownListener;
import unnamed.RequestParams;

/**
 * One category page of the home screen: the recommended cards of the category, 20 a page, with
 * the category's banners above them. Pulling down reloads the first page; reaching the end loads
 * the next one from the last reply's last_pos, until last_pos is -1. The first page is loaded
 * when the page is first shown (onTabShown).
 */
public class HomeRecomFragment extends BaseFragment implements PullDownListener, LoadStatusView.OnLoadErrorListener {

	private static final int PAGE_SIZE = 20;

	private Category category;
	/** Set by onTabShown: how the page was reached and the host's visit. */
	private boolean shown;
	private String shownType;
	private long shownRseq;

	private BaseActivity activity;
	private View contentView;
	private LoadStatusView loadStatusView;
	private WqRecyclerView recyclerView;
	private CardRecyclerAdapter adapter;
	private BannerView bannerView;

	/** The last reply; the next page starts at its last_pos. */
	private CardContent content;
	private boolean loading;

	public static HomeRecomFragment newInstance(long rseq, Category category) {
		HomeRecomFragment fragment = new HomeRecomFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("category", category);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = (Category) getArguments().getSerializable("category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and kept while the pager destroys and recreates the page view.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layer_home, container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		// shown before its view existed: the pager adds its pages on its first layout
		if (shown && !isSetVisibleHintLoaded) {
			onShown();
		}
		return contentView;
	}

	private void initViews() {
		loadStatusView = (LoadStatusView) contentView.findViewById(R.id.lsv_context);
		recyclerView = (WqRecyclerView) contentView.findViewById(R.id.home_list);
		adapter = new CardRecyclerAdapter(activity, getReferPage());
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);
		recyclerView.setOnPullDownListener(this);
		recyclerView.setAutoLoadMore();
		loadStatusView.setLoadErrorListener(this);
	}

	private String getCid() {
		return category == null ? "" : category.cid;
	}

	/** "pvideo_<cid>": the host's refer and the category, as UserVideoActivity.matchesRefer expects. */
	private String getReferPage() {
		return activity.getRefer() + "_" + getCid();
	}

	/**
	 * The host shows this page, after a tab click or a swipe (refreshType "click" / "slide"). The
	 * first showing loads the first page.
	 */
	public void onTabShown(String refreshType, String cid, long rseq) {
		shown = true;
		shownType = refreshType;
		shownRseq = rseq;
		if (contentView != null) {
			onShown();
		}
	}

	private void onShown() {
		EventTracker.getInstance().logShow(new String[]{
				"refer:" + getReferPage(),
				"info:" + getCid(),
				"ptype:" + shownType,
				"rseq:" + shownRseq
		});
		if (!isSetVisibleHintLoaded) {
			isSetVisibleHintLoaded = true;
			loadPage(1);
		}
		onFragmentResume();
	}

	@Override
	public void onFragmentResume() {
		if (bannerView != null) {
			bannerView.startAutoScrollIfAllowed();
		}
		super.onFragmentResume();
	}

	@Override
	public void onFragmentPause() {
		if (bannerView != null) {
			bannerView.pauseAutoScroll();
		}
		super.onFragmentPause();
	}

	/** Reloads the first page, scrolling back to the top when cards are listed. */
	@Override
	public void refreshData() {
		if (contentView == null || loading) {
			return;
		}
		if (adapter.getOriginalItemCount() == 0) {
			loadPage(1);
		} else {
			recyclerView.startRefresh();
		}
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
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
		if (!loading) {
			new HomeCardTask(page).start(CardContent.class);
		}
	}

	private void setStatus(int status) {
		loadStatusView.setStatus(status, "phome");
	}

	private void showBanners(List<Banner> banners) {
		if (CommonUtils.isEmpty(banners)) {
			if (bannerView != null) {
				adapter.removeHeaderView(bannerView);
				bannerView = null;
			}
			return;
		}
		if (bannerView == null) {
			bannerView = new BannerView(activity, getReferPage(), getCid());
			adapter.addHeaderView(bannerView);
		}
		bannerView.setBannerList(banners);
	}

	/**
	 * Page 1 replaces the list, any other page appends the cards after the last reply's last_pos.
	 * The recommend category has its own address.
	 */
	class HomeCardTask extends ApiRequest<CardContent> {

		private final int page;

		HomeCardTask(int page) {
			this.page = page;
		}

		@Override
		protected String generalUrl() {
			RequestParams params = new RequestParams();
			params.addParam("size", PAGE_SIZE);
			if (page != 1 && content != null) {
				params.addParam("start", content.last_pos);
			}
			params.addParam("cid", getCid());
			String url = CategoryContent.RECOMM_CATEGORY_CID.equals(getCid())
					? ApiUrls.getInstance().recommHomeUrl : ApiUrls.getInstance().homeVideoUrl;
			return ApiUrls.getInstance().buildUrl(params.getParams(), url);
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			if (page == 1 && adapter.getOriginalItemCount() == 0) {
				setStatus(LoadStatusView.Status.LOADING);
			}
		}

		@Override
		protected void onSuccess(CardContent result) {
			loading = false;
			recyclerView.finishAll();
			if (result == null) {
				onError(0, null);
				return;
			}
			content = result;
			adapter.setReferCid(getCid());
			setStatus(LoadStatusView.Status.HIDDEN);
			if (page == 1) {
				showBanners(result.op);
				adapter.clearData();
				adapter.notifyAllDataChanged();
			}
			if (!CommonUtils.isEmpty(result.cards)) {
				int position = adapter.getOriginalItemCount();
				adapter.addData(result.cards);
				adapter.notifyDataRangeInserted(position, result.cards.size());
			} else if (page == 1) {
				setStatus(LoadStatusView.Status.EMPTY);
			}
			// last_pos -1 marks the last page
			recyclerView.setNoLoadMore(result.last_pos == -1);
		}

		@Override
		protected void onError(int errorCode, ApiError error) {
			loading = false;
			recyclerView.finishAll();
			// A failed first load shows the error; otherwise the listed cards stay.
			if (adapter.getOriginalItemCount() == 0) {
				setStatus(NetworkUtil.isNetworkAvailable(activity) ? LoadStatusView.Status.DATA_ERROR
						: LoadStatusView.Status.NET_ERROR);
			}
		}

		@Override
		protected void onAuthFailure(int errorCode) {
			onError(errorCode, null);
		}
	}
}
