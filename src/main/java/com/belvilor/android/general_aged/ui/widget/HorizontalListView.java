package com.belvilor.android.general_aged.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.BaseRecyclerAdapter;
import unnamed.HeaderFooterRecyclerAdapter;

/**
 * A horizontal row of items (the user centre's video rows). Scrolling to the last item asks the
 * listener for more.
 */
public class HorizontalListView extends RecyclerView {

	public interface OnLoadMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (loadMoreListener != null && dx > 0 && getLayoutManager() instanceof LinearLayoutManager
						&& getAdapter() != null
						&& ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setAbsAdapter(BaseRecyclerAdapter adapter) {
		setAdapter(adapter);
	}

	public void setHFAdapter(HeaderFooterRecyclerAdapter adapter) {
		setAdapter(adapter);
	}
}
