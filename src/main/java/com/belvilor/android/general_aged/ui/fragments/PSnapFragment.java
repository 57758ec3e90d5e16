/*
 * Shows a paged, multi-column card feed whose source is picked by the int type passed in the
 * arguments. onCreate reads that type, plus the snap wid or the anchor the type needs.
 * onCreateView builds the view once and starts a first-page load each time it runs. Loads run
 * through CardLoadTask, which reads the shared loadMode, content and loading fields to build the
 * URL and to apply the result. Retry, pull-down and refreshData reload page 1, and onMore fetches
 * the next page from content.last_pos until last_pos is -1.
 */
package com.belvilor.android.general_aged.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.puplistview.MultiColumnListView;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CardListAdapter;
import unnamed.CommonUtils;
import unnamed.ConfigSyncManager;
import unnamed.MayBeNull;
import unnamed.NetworkUtil;
import unnamed.RequestParams;
import unnamed.StringUtils;
import unnamed.TopicSaver;

public class PSnapFragment extends BaseAdFragment implements LoadStatusView.OnLoadErrorListener, MultiColumnListView.OnPullDownListener {
	/**
	 * These values pick both the request URL in generalUrl and the tag in getPageTag; type 0 has
	 * no URL branch of its own, so it gets followedQudianUrl with the tag "psnap".
	 */
	public static int TYPE_SNAP = 0;
	public static int TYPE_UP_HOT = 1;
	public static int TYPE_RELATED_SNAP = 2;
	public static int TYPE_PLAY_LIST = 3;
	private LoadStatusView statusView;
	private MultiColumnListView listView;
	private CardListAdapter adapter;
	/**
	 * Holds the last non-empty result; its last_pos is the start offset of the next page, and -1
	 * means no further page.
	 */
	private CardContent content;
	/**
	 * Set in onPreExecute and cleared on success, error and auth failure; refreshData and onMore
	 * do nothing while it is set.
	 */
	private boolean loading;
	private Activity activity;
	/**
	 * Overwritten in onCreate from the arguments, so this default only holds before onCreate.
	 */
	private int type = 1;
	private String snapWid;
	// 1: first page, 2: next page
	private int loadMode;
	private Anchor anchor;
	private String sourceRefer;

	/**
	 * The wid is only read back when type is TYPE_RELATED_SNAP and is ignored for the other types.
	 */
	public static PSnapFragment newInstance(int type, String wid, String refer) {
		PSnapFragment fragment = new PSnapFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("wid", wid);
		bundle.putString("source_refer", refer);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 创建PSnapFragment实例
	 * @param anchor 主播
	 */
	public static PSnapFragment newInstance(int type, Anchor anchor, String refer) {
		PSnapFragment fragment = new PSnapFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("anchor", anchor);
		bundle.putString("source_refer", refer);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(@MayBeNull Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced directly, so the fragment must be built through one of
		// the newInstance factories.
		type = getArguments().getInt("type");
		if(type == TYPE_RELATED_SNAP){
			snapWid = getArguments().getString("wid");
		}else if(type == TYPE_PLAY_LIST){
			anchor = (Anchor) getArguments().getSerializable("anchor");
		}
		sourceRefer = getArguments().getString("source_refer");
	}

	@Override
	@MayBeNull
	public View onCreateView(LayoutInflater inflater, @MayBeNull ViewGroup container, @MayBeNull Bundle savedInstanceState) {
		// The view is inflated and wired only once, so a re-created view keeps the same adapter
		// and cards.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_snap_view, container, false);
			initViews(rootView);
		}
		// A reused rootView may still be attached to its old container; Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every view creation, including reuse, so the first page is fetched again each
		// time.
		loadData(1);
		return rootView;
	}

	/**
	 * loadMode is stored before the task starts because generalUrl and handleResult read it from
	 * the fragment.
	 */
	private void loadData(int mode) {
		loadMode = mode;
		new CardLoadTask().start(CardContent.class);
	}

	private void initViews(View rootView2) {
		listView = (MultiColumnListView) rootView2.findViewById(R.id.list);
		statusView = (LoadStatusView) rootView2.findViewById(R.id.lsv_context);
		listView.setOnPullDownListener(this);
		statusView.setLoadErrorListener(this);
		listView.setShowHeader();
		adapter = new CardListAdapter(activity, getPageTag(), this);
		listView.setAdapter(adapter);
	}

	@Override
	public void refreshData() {
		// Does nothing before the views exist or while a load runs; an empty list reloads page 1
		// directly, otherwise the list's own refresh is started.
		if(rootView == null || loading || adapter == null)  return;
		if(adapter.getCount() == 0) {
			loadData(1);
		} else {
			listView.startRefresh();
		}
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
	}

	@Override
	public void onMore() {
		// Example: with last_pos 20 and no load in flight, page 2 starts at offset 20; at last_pos
		// -1 nothing is loaded.
		if(!loading && content != null && content.last_pos != -1) {
			loadData(2);
		}
	}
	
	private String getPageTag() {
		// Example: type 2 gives "prsc", type 1 gives "puhs", and any type other than 0, 1 or 2
		// gives "pps".
		return type == TYPE_SNAP ? "psnap" : (type == TYPE_UP_HOT ? "puhs" : (type == TYPE_RELATED_SNAP ? "prsc" : "pps"));
	}
	
	class CardLoadTask extends ApiRequest {
		private CardLoadTask() { }

		@Override
		protected void onSuccess(Object obj) {
			handleResult((CardContent) obj);
		}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
			loading = true;
			// The status view is only set when the list is empty, so a refresh over shown cards
			// does not cover them.
			if(adapter != null && adapter.getCount() == 0) {
				statusView.setStatus(0, getPageTag());
			}
		}

		@Override
		protected String generalUrl() {
			RequestParams params = new RequestParams();
			// Only a page-2 load with a previous result uses last_pos; everything else starts at
			// 0, and each page asks for 20 cards.
			if(content != null && loadMode == 2) {
				params.addParam("start", content.last_pos);
			} else {
				params.addParam("start", 0);
			}
			if(type == TYPE_RELATED_SNAP && StringUtils.isNotEmpty(snapWid)){
				params.addParam("wid", snapWid);
			}
			if(type == TYPE_PLAY_LIST && anchor != null && StringUtils.isNotEmpty(anchor.uid)){
				params.addParam("targetUid", anchor.uid);
			}
			params.addParam("size", 20);
			return ApiUrls.getInstance().buildUrl(params.getParams(), type == TYPE_RELATED_SNAP ? ApiUrls.getInstance().relQudianUrl : (type == TYPE_UP_HOT ? ApiUrls.getInstance().hotQudianUrl : (type == TYPE_PLAY_LIST ? ApiUrls.getInstance().userQudiansUrl : ApiUrls.getInstance().followedQudianUrl)));
		}

		@Override
		protected void onAuthFailure(int errorCode) {
			loading = false;
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.hideLoading();
			// Status 2 is chosen only when no cards are shown and the network is down; every other
			// failure sets status 1.
			if(CommonUtils.isEmpty(adapter.getList()) && !NetworkUtil.isNetworkAvailable(activity)) {
				statusView.setStatus(2, getPageTag());
			} else {
				statusView.setStatus(1, getPageTag());
			}
		}

		@Override
		protected void onError(int errorCode, ApiError error) {
			loading = false;
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.hideLoading();
			if(CommonUtils.isEmpty(adapter.getList()) && !NetworkUtil.isNetworkAvailable(activity)) {
				statusView.setStatus(2, getPageTag());
			} else {
				statusView.setStatus(1, getPageTag());
			}
		}

		protected void handleResult(CardContent result) {
			loading = false;
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.hideLoading();
			// For page 1 the status is set to 3 first, and an empty result below replaces it with
			// 1.
			if(loadMode == 1) {
				statusView.setStatus(3, "");
			}

			// An empty page 2 keeps the shown cards and the old content, so last_pos stays as it
			// was.
			if(result == null || CommonUtils.isEmpty(result.cards)) {
				listView.setHideFooter();
				if(loadMode == 1) {
					adapter.clean();
					adapter.notifyDataSetChanged();
					statusView.setStatus(1, "");
				}
			} else {
				content = result;
				if(!CommonUtils.isEmpty(content.topics)) {
					TopicSaver.saveTopics(content.topics, true);
				}
				if(!CommonUtils.isEmpty(result.cards)) {
					if(loadMode == 1) {
						// Page 1 clears the base class's cardList and replaces the adapter list
						// with the merged cards; page 2 appends them.
						cardList.clear();
						adapter.setList(ConfigSyncManager.getInstance().mergeCards(content.cards, true, adapter, cardList == null ? 0 : cardList.size(), content.flowPage));
					} else {
						adapter.addAll(ConfigSyncManager.getInstance().mergeCards(content.cards, false, adapter, cardList == null ? 0 : cardList.size(), content.flowPage));
					}
					adapter.notifyDataSetChanged();
				}
				// The footer stays shown while the server reports a further page.
				if(content.last_pos == -1) {
					listView.setHideFooter();
				} else {
					listView.setShowFooter();
				}
			}
		}
	}
}
