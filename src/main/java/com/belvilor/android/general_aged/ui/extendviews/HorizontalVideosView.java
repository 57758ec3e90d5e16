/*
 * A horizontal video strip for the user center that shows downloads, history or movies, chosen by
 * the type string passed to setData. setData first builds the adapter for that type, then sets the
 * title and starts the matching loader with this view as the callback. The loader reports back
 * through onLoadSuccess, onCountLoaded or onLoadError. These fill the adapter and show or hide the
 * count and the list. Tapping the title row opens the full page for the current type. The hosting
 * context must be a UserCenterActivity, which also supplies the refer value passed to loaders and
 * launches.
 */
package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.MyDownloadActivity;
import com.belvilor.android.general_aged.ui.MyHistoryActivity;
import com.belvilor.android.general_aged.ui.MyMovieActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;
import com.belvilor.android.general_aged.ui.UserCenterActivity;
import com.belvilor.android.general_aged.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadVideoLoader;
import unnamed.HistoryVideoLoader;
import unnamed.MovieLoader;
import unnamed.LoadDataCallback;
import unnamed.DownloadVideoAdapter;
import unnamed.HistoryVideoAdapter;
import unnamed.CardRecyclerAdapter;
import unnamed.MarginItemDecoration;
import unnamed.CommonUtils;
import unnamed.DisplayUtils;

/**
 * 用户中心横向视频列表（下载、历史、电影）
 */
public class HorizontalVideosView extends RelativeLayout implements LoadDataCallback<Object>, View.OnClickListener,
		HorizontalListView.OnLoadMoreListener {

	private LinearLayout titleLayout;
	private TextView titleView;
	private TextView countView;
	private HorizontalListView listView;
	private DownloadVideoAdapter downloadAdapter;
	private HistoryVideoAdapter historyAdapter;
	private CardRecyclerAdapter movieAdapter;
	private UserCenterActivity activity;

	/**
	 * Type keys for setData. Each one selects an adapter, a title, a loader and a destination for
	 * title taps.
	 */
	public static String downloadType = "download";
	public static String historyType = "history";
	public static String movieType = "movie";
	
	private String type;
	private List<Video> videos;

	public HorizontalVideosView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HorizontalVideosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HorizontalVideosView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Throws ClassCastException if the view is inflated anywhere other than a
		// UserCenterActivity.
		activity = (UserCenterActivity)context;
		LayoutInflater.from(activity).inflate(R.layout.layer_horizontal_videos_view, this);
		initViews();
	}
	
	private void initViews(){
		titleLayout = (LinearLayout) findViewById(R.id.layout_horizontal_title);
		titleView = (TextView) findViewById(R.id.tv_horizontal_videos_title);
		countView = (TextView) findViewById(R.id.tv_horizontal_videos_count);
		listView = (HorizontalListView) findViewById(R.id.hlv_videos);
		// A horizontal LinearLayoutManager lays the items out in one scrolling row.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listView.setLayoutManager(mLayoutManager);
		listView.setOnLoadMoreListener(this);
		titleLayout.setOnClickListener(this);
	}
	
	private void setupAdapter(){
		// The download and history adapters are rebuilt on every call. The movie adapter is built
		// only once, so its item decoration is added only once. Without that guard, each movie
		// setData would stack another decoration and add its margin again.
		if(downloadType.equals(type)){
			downloadAdapter = new DownloadVideoAdapter(activity, activity.getRefer());
			downloadAdapter.setOnItemClickListener((view,position)->{
					Video item = (Video) downloadAdapter.getList().get(position);
					// Download items always launch playback with the fixed refer "pmym_f_u"
					// instead of the activity's refer.
					PlayActivity.startWithVideoAndQuery(activity, item, position, "pmym_f_u", "", "","");
			});
			listView.setAbsAdapter(downloadAdapter);
		}else if(historyType.equals(type)){
			historyAdapter = new HistoryVideoAdapter(activity, activity.getRefer());
			historyAdapter.setOnItemClickListener((view,position)->{
				// The history list holds CardContent.Card items, so the video is taken out of the
				// card before playback.
				Video video = ((CardContent.Card) historyAdapter.getList().get(position)).video;
				PlayActivity.startWithVideoAndQuery(activity, video, position, activity.getRefer(), "", "","");
			});
			listView.setAbsAdapter(historyAdapter);
		}else if(movieType.equals(type)){
			if(movieAdapter == null){
				movieAdapter = new CardRecyclerAdapter(activity, activity.getRefer());
				// The 15 dp value is converted to pixels for the current display before it goes
				// into the decoration.
				MarginItemDecoration decoration = new MarginItemDecoration(0,0, DisplayUtils.dip2px(activity, 15.0f), 0);
				decoration.setAdapter(movieAdapter);
				listView.addItemDecoration(decoration);
				listView.setHFAdapter(movieAdapter);
			}
		}
	}
	
	public void setData(String type){
		setData(type,false);
	}
	
	/**
	 * deleted matters only for history. It makes the loader reload instead of load.
	 */
	public void setData(String type,boolean deleted){
		this.type = type;
		setupAdapter();
		// These branches match with endsWith, so "download" and any suffix of it select the
		// download branch. setupAdapter and onLoadSuccess need an exact match. A null type throws
		// NullPointerException here.
		if(downloadType.endsWith(type)){
			titleView.setText("下载");
			new DownloadVideoLoader().load(this);
		}else if(historyType.endsWith(type)){
			titleView.setText("历史");
			HistoryVideoLoader historyLoader = new HistoryVideoLoader();
			if(deleted){
				historyLoader.reload(this, activity.getRefer());
			}else{
				historyLoader.load(this, activity.getRefer());
			}
		}else if(movieType.endsWith(type)){
			titleView.setText("我的电影");
			new MovieLoader().load(this, activity.getRefer());
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if(downloadType.endsWith(type)){
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title row reacts. The item taps are handled by the adapters' own listeners.
		if(v == titleLayout){
			if(downloadType.equals(type)){
				MyDownloadActivity.invoke(activity, activity.getRefer());
			}else if(historyType.equals(type)){
				MyHistoryActivity.invoke(activity, activity.getRefer());
			}else if(movieType.equals(type)){
				MyMovieActivity.invoke(activity,activity.getRefer());
			}
		}
	}

	@Override
	public void onLoadError() {
		boolean needRemove = false;
		// Only downloadAdapter is checked. For the history or movie types the field stays null
		// unless this view earlier ran a download setData, so an error then always hides the list
		// and the count.
		if(downloadAdapter == null || CommonUtils.isEmpty(downloadAdapter.getList())){
			needRemove = true;
		}
		if(needRemove){
			listView.setVisibility(GONE);
			countView.setVisibility(GONE);
		}
	}

	@Override
	public void onLoadSuccess(List<Object> list, boolean hasNext) {
		// With a non-empty result the count shows its size (three items show "3") and the list
		// becomes visible. An empty result hides only the count and leaves the list's visibility
		// unchanged.
		if(!CommonUtils.isEmpty(list)){
			countView.setVisibility(VISIBLE);
			countView.setText(String.valueOf(list.size()));
			listView.setVisibility(VISIBLE);
			if(downloadType.equals(type)){
				// The adapter is given a new list holding the same elements, not the list the
				// loader passed in.
				downloadAdapter.setList(toVideoList(list));
				downloadAdapter.notifyDataSetChanged();
			}else if(historyType.equals(type)){
				historyAdapter.setList(toCardList(list));
				historyAdapter.notifyDataSetChanged();
			}else if(movieType.equals(type)){
				movieAdapter.setList(toCardList(list));
				movieAdapter.notifyDataSetChanged();
			}
		}else{
			countView.setVisibility(GONE);
		}
	}
	
	@Override
	public void onCountLoaded(int cnt) {
		// Overrides whatever count onLoadSuccess showed. A count of zero or less hides the count
		// view.
		if(cnt > 0){
			countView.setVisibility(VISIBLE);
			countView.setText(String.valueOf(cnt));
		}else{
			countView.setVisibility(GONE);
		}
	}

	@Override
	public void onTopicsLoaded(List<Topic> list) {
		
	}
	
	private List<Video> toVideoList(List<Object> list){
		List<Video> videos = new ArrayList<Video>();
		// The enhanced for casts each element to Video, so any element of another type throws
		// ClassCastException here.
		for(Video item : (List<Video>)(List<?>)list){
			videos.add(item);
		}
		return videos;
	}
	
	private List<CardContent.Card> toCardList(List<Object> list){
		List<CardContent.Card> cards = new ArrayList<CardContent.Card>();
		// Same element-wise cast as toVideoList, but to CardContent.Card.
		for(CardContent.Card item : (List<CardContent.Card>)(List<?>)list){
			cards.add(item);
		}
		return cards;
	}
}
