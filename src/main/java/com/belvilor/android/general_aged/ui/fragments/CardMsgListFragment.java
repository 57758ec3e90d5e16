package com.belvilor.android.general_aged.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.RequestParams;

/**
 * The list pages of the message screens: cards of one server list, 20 a page (start = last_pos,
 * -1 at the end), one text row per card; a video card plays on a tap.
 */
public abstract class CardMsgListFragment extends BaseFragment {

	protected final List<CardContent.Card> cards = new ArrayList<CardContent.Card>();
	protected ArrayAdapter<CardContent.Card> adapter;
	private TextView emptyView;
	private int nextStart;
	private boolean loading;
	/** Edit mode, the host's "refreshing" state: a subclass's onCardClick then removes the card. */
	protected boolean editMode;

	/** The list URL without paging params. */
	protected abstract String getListUrl();

	protected abstract String getRefer();

	/** Params of the list besides the paging ones. */
	protected void addParams(RequestParams params) {
	}

	/** A first page arrived. */
	protected void onFirstPageLoaded() {
	}

	@Override
	public boolean canGoBack() {
		return editMode;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		editMode = refreshing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = new android.widget.FrameLayout(inflater.getContext());
		ListView list = new ListView(inflater.getContext());
		emptyView = new TextView(inflater.getContext());
		emptyView.setText("暂无消息");
		emptyView.setGravity(android.view.Gravity.CENTER);
		root.addView(list);
		root.addView(emptyView);
		list.setEmptyView(emptyView);
		adapter = new ArrayAdapter<CardContent.Card>(inflater.getContext(), android.R.layout.simple_list_item_1, cards) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(cardText(getItem(position)));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> onCardClick(position));
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && nextStart != -1) {
					load(false);
				}
			}
		});
		isSetVisibleHintLoaded = true;
		load(true);
		return root;
	}

	static String cardText(CardContent.Card card) {
		if (card.notice != null) {
			return card.notice.title + "\n" + card.notice.content;
		} else if (card.video != null) {
			return card.video.title;
		}
		return card.title == null ? "" : card.title;
	}

	protected void onCardClick(int position) {
		CardContent.Card card = cards.get(position);
		if (card.video != null) {
			PlayActivity.startWithVideoAndQuery(getActivity(), card.video, position, getRefer(), "", "", "");
		}
	}

	@Override
	public void refreshData() {
		load(true);
	}

	@Override
	public void reloadData() {
		load(true);
	}

	private void load(final boolean first) {
		if (loading || adapter == null) {
			return;
		}
		loading = true;
		final int start = first ? 0 : nextStart;
		new ApiRequest<CardContent>() {
			@Override
			protected String generalUrl() {
				RequestParams params = new RequestParams();
				params.addParam(RequestParams.KEY_SIZE, RequestParams.DEFAULT_PAGE_SIZE);
				params.addParam(RequestParams.KEY_START, start);
				addParams(params);
				return ApiUrls.getInstance().buildUrl(params.getParams(), getListUrl());
			}

			@Override
			protected void onSuccess(CardContent content) {
				loading = false;
				if (first) {
					cards.clear();
				}
				if (content != null && content.cards != null) {
					cards.addAll(content.cards);
				}
				nextStart = content == null ? -1 : content.last_pos;
				adapter.notifyDataSetChanged();
				if (first) {
					onFirstPageLoaded();
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				loading = false;
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				loading = false;
			}
		}.start(CardContent.class);
	}
}
