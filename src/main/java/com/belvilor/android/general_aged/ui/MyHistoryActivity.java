package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.HisVideoManager;
import unnamed.HistoryVideoAdapter;
import unnamed.HistoryVideoLoader;
import unnamed.LoadDataCallback;

/**
 * 观看历史: the watched videos, newest first; "清空" deletes them all.
 */
public class MyHistoryActivity extends BaseActivity implements LoadDataCallback<Object> {

	private HistoryVideoAdapter adapter;

	public static void invoke(Activity activity, String refer) {
		Intent intent = new Intent(activity, MyHistoryActivity.class);
		intent.putExtra("source_refer", refer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new BaseTitleBar(this));
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		root.addView(list);
		setContentView(root);
		mTitleBar.titleView.setText("观看历史");
		mTitleBar.actionIcon.setVisibility(View.GONE);
		mTitleBar.actionText.setVisibility(View.VISIBLE);
		mTitleBar.actionText.setText("清空");
		mTitleBar.actionText.setOnClickListener(v -> clear());

		adapter = new HistoryVideoAdapter(this, getRefer());
		adapter.setOnItemClickListener((view, position) ->
				PlayActivity.startWithVideoAndQuery(this, adapter.getItem(position).video, position, getRefer(), "", "", ""));
		list.setAdapter(adapter);
		new HistoryVideoLoader().load(this, getRefer());
	}

	private void clear() {
		new HisVideoManager().deleteHisVideos(new ArrayList<CardContent.Card>(adapter.getList()), new HisVideoManager.DeleteListener() {
			@Override
			public void onDeleted() {
				adapter.setList(null);
				adapter.notifyDataSetChanged();
				sendBroadcast(new Intent("change_history_video"));
			}

			@Override
			public void onDeleteFailed() {
			}
		});
	}

	@Override
	public void onLoadSuccess(List<Object> list, boolean hasNext) {
		List<CardContent.Card> cards = new ArrayList<CardContent.Card>();
		for (Object card : list) {
			cards.add((CardContent.Card) card);
		}
		adapter.setList(cards);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadError() {
	}

	@Override
	public void onCountLoaded(int count) {
	}

	@Override
	public void onTopicsLoaded(List<com.belvilor.android.framework.store.model.Topic> topics) {
	}

	@Override
	public String getRefer() {
		return "pmyh";
	}
}
