/*
 * Shows the user's bought films in a two-column grid, with a header for ticket count and VIP end
 * time, loaded page by page from the bought-films API. onCreate builds the views, starts a refresh
 * load and registers a local broadcast receiver. Pull-to-refresh, load-more and the status view's
 * retry callbacks all go through loadMovies. A shared loading flag blocks overlapping requests.
 * The last response is kept in movieContent: its last_pos sets the next page's start offset and
 * whether load-more stays enabled, and the receiver reads its ticket and VIP values to update the
 * header without refetching.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.MovieContent;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.MovieInfoHeadView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CardRecyclerAdapter;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;
import unnamed.NetworkUtil;
import unnamed.OnPullDownListener;
import unnamed.RequestParams;
import unnamed.SpaceItemDecoration;

public class MyMovieActivity extends BaseActivity implements OnPullDownListener, LoadStatusView.OnLoadErrorListener {

	private CardRecyclerAdapter adapter;
	private TicketUpdateReceiver ticketReceiver;
	private MovieContent movieContent;
	private WqRecyclerView movieListView;
	private TextView boughtHeaderView;
	private boolean loading;
	private MovieInfoHeadView movieInfoHeadView;
	private LoadStatusView loadStatusView;

	/**
	 * Starts this screen, passing refer under the "source_refer" extra.
	 */
	public static void invoke(Activity activity, String refer) {
		Intent intent = new Intent(activity, MyMovieActivity.class);
		intent.putExtra("source_refer", refer);
		activity.startActivity(intent);
	}

	@Override
	public String getRefer() {
		return "my_movie";
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_movie);
		initViews();
		// 1: refresh, 2: load more
		loadMovies(1);
		// The receiver is registered after the first load starts and is removed in onDestroy.
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	private void initViews() {
		mTitleBar.titleView.setText(getString(R.string.my_movie));
		mTitleBar.actionIcon.setVisibility(View.GONE);

		movieListView = (WqRecyclerView) findViewById(R.id.movie_list_view);
		loadStatusView = (LoadStatusView) findViewById(R.id.load_status_view);

		adapter = new CardRecyclerAdapter(mContext, getRefer());
		movieListView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
		movieListView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(mContext, 10.0F), true, adapter));
		movieListView.setAdapter(adapter);
		loadStatusView.setStatusBackgroudColor(getResources().getColor(R.color.white));

		movieListView.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
	}

	/**
	 * Adds the label header while the adapter holds at least one film and removes it once the list
	 * is empty. The TextView is built on first need and then reused.
	 */
	private void updateBoughtHeader() {
		if(adapter == null) {
			return;
		}
		if(adapter.getOriginalItemCount() > 0) {
			if(boughtHeaderView == null) {
				boughtHeaderView = new TextView(mContext);
				boughtHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				int padding = DisplayUtils.dip2px(mContext, 10.0F);
				int topPadding = DisplayUtils.dip2px(mContext, 5.0F);
				boughtHeaderView.setPadding(padding, topPadding, padding, topPadding);
				boughtHeaderView.setText("已购买影片");
				boughtHeaderView.setTextSize(20);
				boughtHeaderView.setTextColor(getResources().getColor(R.color.text_color_main_black));
			}
			adapter.addHeaderView(boughtHeaderView);
		}else {
			if(boughtHeaderView != null) {
				adapter.removeHeaderView(boughtHeaderView);
			}
		}
	}

	/**
	 * Null or unsuccessful responses are skipped, so the header keeps its last values. The header
	 * view is created and added only on the first successful response.
	 */
	private void bindMovieInfo(MovieContent movieContent) {
		if(movieContent == null || !movieContent.success) {
			return;
		}

		if(movieInfoHeadView == null) {
			movieInfoHeadView = new MovieInfoHeadView(mContext, getRefer());
			adapter.addHeaderView(movieInfoHeadView);
			// Pushes the status view below the info header plus 30dp, so loading, empty and error
			// states don't cover it. The header is measured here, as it is not laid out yet.
			movieInfoHeadView.measure(0, 0);
			int paddingTop = movieInfoHeadView.getMeasuredHeight() + DisplayUtils.dip2px(mContext, 30.0F);
			loadStatusView.setPadding(0, paddingTop, 0, 0);
		}

		// Four-argument form sets ticket count, VIP end time and both links from the latest
		// response.
		movieInfoHeadView.setViewInfo(movieContent.filmTicketNum, movieContent.vipEndTime, movieContent.filmUrl, movieContent.vipUrl);
	}

	@Override
	public void onRefresh() {
		loadMovies(1);
	}

	@Override
	public void onLoadMore() {
		loadMovies(2);
	}

	/**
	 * Retry from the status view's error and empty states reloads from the first page.
	 */
	@Override
	public void onError() {
		loadMovies(1);

	}

	@Override
	public void onEmptyError() {
		loadMovies(1);
	}

	private void showStatus(int status) {
		loadStatusView.setStatus(status, getRefer());
	}

	private void loadMovies(int loadType) {
		// loading is set in onPreExecute and cleared in onMoviesLoaded or onLoadFailed. While it
		// is true, new requests such as a pull during a load are dropped, not queued.
		if(loading == true) {
			return;
		}
		new MovieListTask(loadType).start(MovieContent.class);
	}

	// status values: 0 loading, 1 empty, 2 network error, 3 complete
	class MovieListTask extends ApiRequest{
		private int loadType;

		public MovieListTask(int type) {
			loadType = type;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			// The full-screen loading state is shown only for a refresh with no items; otherwise
			// existing items stay visible.
			if(loadType == 1 && adapter.getOriginalItemCount() == 0) {
				showStatus(0);
			}
		}

		@Override
		protected void onAuthFailure(int errCode) {
			onLoadFailed();
		}

		@Override
		protected void onError(int errCode, ApiError err) {
			onLoadFailed();
		}

		@Override
		protected void onSuccess(Object t) {
			onMoviesLoaded((MovieContent)t);
		}

		@Override
		protected String generalUrl() {
			RequestParams params = new RequestParams();
			params.addParam("size", 20);
			// Pages are 20 items. Load-more continues from the last response's last_pos; a
			// refresh, or no earlier response, starts at 0. For example, if the first page returns
			// last_pos 20, the next load-more sends start=20.
			if(movieContent != null && loadType == 2) {
				params.addParam("start", movieContent.last_pos);
			}else {
				params.addParam("start", 0);
			}

			return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().boughtFilmsUrl);
		}

		protected void onMoviesLoaded(MovieContent movieContent) {
			loading = false;
			// Stored before any null check, so a null result also clears movieContent; the next
			// load-more then starts at 0.
			MyMovieActivity.this.movieContent = movieContent;

			movieListView.finishAll();
			showStatus(3);

			bindMovieInfo(movieContent);

			// A refresh empties the list before appending, so the new page replaces old items
			// instead of duplicating them.
			if(loadType == 1) {
				adapter.clearData();
				adapter.notifyAllDataChanged();
			}

			if(MyMovieActivity.this.movieContent != null && MyMovieActivity.this.movieContent.success && !CommonUtils.isEmpty(MyMovieActivity.this.movieContent.boughtFilms)) {
				//有分页数据
				int curCount = adapter.getOriginalItemCount(); 
				adapter.addData(MyMovieActivity.this.movieContent.boughtFilms);
				adapter.notifyDataRangeInserted(curCount, MyMovieActivity.this.movieContent.boughtFilms.size());
			}else if(loadType == 1 && adapter.getOriginalItemCount() == 0) {
				showStatus(1);
			}else {
				showStatus(3);
			}

			updateBoughtHeader();
			// last_pos == -1 marks the final page and turns load-more off; a null response leaves
			// it on.
			movieListView.setNoLoadMore(MyMovieActivity.this.movieContent != null && MyMovieActivity.this.movieContent.last_pos == -1);
		}

		private void onLoadFailed() {
			loading = false;
			movieListView.finishAll();
			if(loadType == 1 && adapter.getOriginalItemCount() == 0) {
				// After a failed refresh with nothing shown, the empty state appears if the
				// network is connected, otherwise the network-error state.
				showStatus(NetworkUtil.isConnected(mContext) ? 1 : 2);
			}else {
				showStatus(3);
			}
		}
	}

	private void registerReceivers() {
		ticketReceiver = new TicketUpdateReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("flag_update_ticket_number");
		filter2.addAction("flag_update_vip_time");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(ticketReceiver, filter2);
	}

	/**
	 * Any exception from unregistering is swallowed.
	 */
	private void unregisterReceivers() {
		if(ticketReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ticketReceiver);
			}catch(Exception e) {}
		}
	}

	class TicketUpdateReceiver extends BroadcastReceiver {
		private TicketUpdateReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored before the first successful response creates the header, and
			// while finishing.
			if(isFinishing() || intent == null || movieInfoHeadView == null || movieContent == null) {
				return;
			}
			// Starts from the last fetched values. movieContent is not changed, so each broadcast
			// is applied to those values rather than to the previous broadcast's result. With
			// filmTicketNum 3, two +1 broadcasts both show 4.
			int num = movieContent.filmTicketNum;
			long endTime = movieContent.vipEndTime;
			if("flag_update_ticket_number".equals(intent.getAction())) {
				num += intent.getIntExtra("action_update_ticket_number", 0);
			}else if("flag_update_vip_time".equals(intent.getAction())) {
				int days = intent.getIntExtra("action_update_vip_time", 0);
				if(days > 0) {
					// Days become milliseconds at 86,400,000 per day, multiplied as long. For
					// example, 30 days adds 2,592,000,000 ms, which is past the int range.
					endTime += days * 86400000L;
				}
			}
			movieInfoHeadView.setViewInfo(num, endTime);
		}
	}
}
