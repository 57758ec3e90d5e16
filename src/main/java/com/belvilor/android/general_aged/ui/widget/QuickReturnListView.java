package com.belvilor.android.general_aged.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ScrollOverListView that tells its page which way the list moves (to hide a floating entry while
 * reading down and show it when going back up) and when a given row view enters or leaves the
 * screen.
 */
public class QuickReturnListView extends ScrollOverListView {

	public interface OnListViewMoveListener {
		void hideFaqEntry();

		void showFaqEntry();
	}

	public interface OnViewVisibleChangeListener {
		void onVisibleChange(boolean show);
	}

	private OnListViewMoveListener moveListener;
	private View watchedView;
	private OnViewVisibleChangeListener visibleChangeListener;
	private boolean watchedVisible;
	private int lastFirstPosition;
	private int lastFirstTop;
	private boolean entryShown = true;

	public QuickReturnListView(Context context) {
		super(context);
	}

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnListViewMoveListener(OnListViewMoveListener listener) {
		this.moveListener = listener;
	}

	public void setViewVisibleChangeListener(View view, OnViewVisibleChangeListener listener) {
		this.watchedView = view;
		this.visibleChangeListener = listener;
		this.watchedVisible = view.getParent() == this;
	}

	public void stopRefresh() {
		refreshComplete();
	}

	public void finishRefresh() {
		refreshComplete();
	}

	public void stopLoadMore() {
		loadMoreComplete();
	}

	public void finishLoadMore() {
		loadMoreComplete();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int first = getFirstVisiblePosition();
		int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
		if (moveListener != null && (first != lastFirstPosition || top != lastFirstTop)) {
			boolean down = first > lastFirstPosition || (first == lastFirstPosition && top < lastFirstTop);
			if (down && entryShown) {
				entryShown = false;
				moveListener.hideFaqEntry();
			} else if (!down && !entryShown) {
				entryShown = true;
				moveListener.showFaqEntry();
			}
		}
		lastFirstPosition = first;
		lastFirstTop = top;
		if (visibleChangeListener != null) {
			boolean visible = watchedView.getParent() == this;
			if (visible != watchedVisible) {
				watchedVisible = visible;
				visibleChangeListener.onVisibleChange(visible);
			}
		}
	}
}
