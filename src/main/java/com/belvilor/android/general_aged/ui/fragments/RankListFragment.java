/*
 * Shows a money ranking list, weekly or total according to rankIndex, and loads it only once the
 * page is visible. The first load happens either in onCreateView, when the visible hint is already
 * set, or in setUserVisibleHint once the fragment is visible; the inherited isSetVisibleHintLoaded
 * flag keeps it to one time. RankLoadTask fetches up to 100 cards and, on a first-page load,
 * replaces the adapter list. userRefresh tells a pull-down by the user, logged as ntype:0, apart
 * from a refresh started through refreshData.
 */
package com.belvilor.android.general_aged.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.BaseActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.QuickReturnListView;
import com.belvilor.android.general_aged.ui.widget.ScrollOverListView;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CardListAdapter;
import unnamed.CommonUtils;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.RequestParams;

public class RankListFragment extends BaseFragment implements View.OnClickListener, LoadStatusView.OnLoadErrorListener,
		ScrollOverListView.OnRefreshMoreListener {

	/**
	 * Set from the arguments and replaced whenever onFragmentResume(long) is called.
	 */
	public long rankSeq;
	/**
	 * Any value other than 1 selects weekMoneyRankUrl in generalUrl.
	 */
	public int rankIndex;//0为周榜，1为总榜
	public String rankName;
	/**
	 * Set in onPreExecute and cleared on success, error and auth failure; refreshData does nothing
	 * while it is set.
	 */
	public boolean loading;
	private View rootView;
	private CardListAdapter adapter;
	private CardContent content;
	private QuickReturnListView listView;
	private BaseActivity activity;
	private LoadStatusView statusView;
	/**
	 * Stays true except between refreshData and the onRefresh it calls, so that one refresh skips
	 * the ntype:0 event.
	 */
	public boolean userRefresh = true;

	public static RankListFragment newInstance(long rankSeq, int rankIndex) {
		RankListFragment fragment = new RankListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", rankSeq);
		bundle.putInt("index", rankIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankSeq = getArguments().getLong("rseq");
		rankIndex = getArguments().getInt("index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			// Inflated once with no parent and reused; the detach step below lets a later
			// onCreateView return it again.
			rootView = inflater.inflate(R.layout.layer_rank_detail_list, null);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Loads here only if the page is already visible; setting the flag stops
		// setUserVisibleHint from loading a second time.
		if(getUserVisibleHint() && !isSetVisibleHintLoaded) {
			loadData(1);
			isSetVisibleHintLoaded = true;
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view exists, so a hint that arrives early is handled by
		// the check in onCreateView instead. Example: an off-screen page created with a false hint
		// does not load, and loads once when it becomes visible.
		if (!isSetVisibleHintLoaded && isVisibleToUser && isVisible()) {
			loadData(1);
			isSetVisibleHintLoaded = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onFragmentResume(long paramLong) {
		// Stores the new sequence before running the normal resume path.
		rankSeq = paramLong;
		onFragmentResume();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
	}

	private void initViews() {
		statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
		listView = (QuickReturnListView) rootView.findViewById(R.id.home_list);
		// The adapter is tagged with getRefer(), the same refer string used in the refresh events.
		adapter = new CardListAdapter(activity, getRefer());
		adapter.setAbsView(listView);
		listView.setAdapter(adapter);
		listView.setOnPullDownListener(this);
		statusView.setLoadErrorListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	// loadType 1: first page, 2: next page
	public void loadData(int loadType) {
		new RankLoadTask(loadType).start(CardContent.class);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void refreshData() {
		if(rootView == null || loading)  return;
		userRefresh = false;
		// Clears userRefresh, logs "ntype:2" and reloads through onRefresh.
		EventTracker.getInstance().trackEvent("refresh", new String[] { "refer:"+getRefer(), "ntype:2" });
		onRefresh();
	}

	@Override
	public void onError() {
		loadData(1);
	}

	@Override
	public void onEmptyError() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(1);
		// An ntype:0 event is logged only for refreshes not started through refreshData; resetting
		// the flag makes the next pull-down log it again.
		if(userRefresh) {
			EventTracker.getInstance().trackEvent("refresh", new String[] { "refer:"+getRefer(), "ntype:0" });
		}
		userRefresh = true;
	}

	@Override
	public void onMore() {
		// Needs at least one shown card and a last_pos other than -1; the footer is shown before
		// the next load starts.
		if(adapter == null || adapter.getCount() <= 0) return;
		if(content != null && content.last_pos != -1) {
			listView.setShowFooter();
			loadData(2);
		}
	}

	private String getRefer(){
		return "p_rank_list";
	}


	class RankLoadTask extends ApiRequest {

		private int mode = 2;

		public RankLoadTask(int loadType){
			mode = loadType;
		}
		
		@Override
		protected void onSuccess(Object result) {
			handleResult((CardContent) result);
		}

		@Override
		protected String generalUrl() {
			RequestParams params = new RequestParams();
			params.addParam("size", 100);
			// No start offset is sent; each request asks for up to 100 cards from the chosen
			// ranking URL.
			String url = rankIndex == 1 ? ApiUrls.getInstance().totalMoneyRankUrl : ApiUrls.getInstance().weekMoneyRankUrl;
			return ApiUrls.getInstance().buildUrl(params.getParams(), url);
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			// Only a first-page load shows the status view, and only over an empty list; it also
			// hides the footer.
			if(mode == 1) {
				if(adapter.getCount() == 0) {
					statusView.setStatus(0, "phome");
				}
				listView.setHideFooter();
			}
		}

		@Override
		protected void onAuthFailure(int errorCode) {
			loading = false;
		}

		@Override
		protected void onError(int errorCode, ApiError error) {
			listView.stopRefresh();
			listView.stopLoadMore();
			// The status is first set to 3, then for a first-page load over an empty list it
			// becomes 1 when the network is up and 2 when it is down.
			statusView.setStatus(3, "phome");
			loading = false;
			listView.setHideFooter();
			if(mode == 1) {
				if(adapter.getCount() == 0) {
					statusView.setStatus(NetworkUtil.isNetworkAvailable(activity) ? 1 : 2, "phome");
				}
			}
		}

		protected void handleResult(CardContent result) {
			content = result;
			loading = false;
			listView.stopRefresh();
			listView.stopLoadMore();
			if(mode == 1) {
				statusView.setStatus(3, "phome");
			}
			// The result counts as empty only when it has no cards and no op entries; a result
			// with op entries but no cards still goes to the else branch.
			if((content == null || CommonUtils.isEmpty(content.cards))
					&& !(content != null && !CommonUtils.isEmpty(content.op))) {
				showEmpty();
			} else {
				// Only a first-page load replaces the adapter list; for other loads the adapter is
				// just notified.
				if(mode == 1) {
					adapter.setList(content.cards);
				}
				adapter.notifyDataSetChanged();
				updateFooter();
			}
		}

		private void showEmpty() {
			listView.setHideFooter();
			// Status 1 is shown only for a first-page load that leaves the list empty.
			if(mode == 1 && adapter.getCount() == 0) {
				statusView.setStatus(1, "phome");
			}
		}

		private void updateFooter() {
			// The else branch above only runs with a non-null content, so last_pos can be read
			// here.
			if(content.last_pos == -1) {
				listView.setHideFooter();
			} else {
				listView.setShowFooter();
			}
		}
	}
}
