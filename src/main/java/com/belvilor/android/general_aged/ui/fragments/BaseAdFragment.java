package com.belvilor.android.general_aged.ui.fragments;

import android.view.View;

import com.belvilor.android.general_aged.content.CardContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the card feeds that mix ad cards in: pulling down reloads the first page, pulling up
 * loads the next one.
 */
public abstract class BaseAdFragment extends BaseFragment {

	protected View rootView;

	protected boolean isVisibleToUser;

	/** The ad cards already placed in the feed. */
	protected List<CardContent.Card> cardList = new ArrayList<>();

	public void reloadFirstPage() {
	}

	public void loadNextPage() {
	}

	@Override
	public void onRefresh() {
		reloadFirstPage();
	}

	public void onLoadMore() {
		loadNextPage();
	}
}
