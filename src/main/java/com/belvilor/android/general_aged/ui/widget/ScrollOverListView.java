package com.belvilor.android.general_aged.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;

/**
 * ListView with pull-to-refresh and load-more. With an OnPullDownListener set, pulling the list
 * down at its top past a threshold calls its onRefresh, with a refreshing header until
 * refreshComplete. Whenever the last row comes into view with new rows, onMore is called;
 * setShowFooter shows the "loading more" row, setHideFooter removes it.
 */
public class ScrollOverListView extends ListView {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/** OnPullDownListener under the name some pages implement. */
	public interface OnRefreshMoreListener extends OnPullDownListener {
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;

	private OnPullDownListener pullDownListener;
	private final TextView headerText;
	private final FrameLayout footerLayout;
	private final int threshold;
	private boolean footerShown;
	private int headerState = STATE_IDLE;
	private float startY = -1;
	/** Rows (without footers) when onMore was last called, so one end of the list asks once. */
	private int moreRequestedCount = -1;

	public ScrollOverListView(Context context) {
		this(context, null);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		FrameLayout headerLayout = new FrameLayout(context);
		headerText = (TextView) LayoutInflater.from(context).inflate(R.layout.pull_down_header, headerLayout, false);
		headerLayout.addView(headerText);
		addHeaderView(headerLayout, null, false);
		setHeaderHeight(0);
		footerLayout = new FrameLayout(context);
		View footerText = LayoutInflater.from(context).inflate(R.layout.pull_down_footer, footerLayout, false);
		footerLayout.addView(footerText);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.pullDownListener = listener;
	}

	/** Pull-to-refresh is on whenever a listener is set; pages call this to say they use it. */
	public void setShowHeader() {
	}

	public void setShowFooter() {
		if (!footerShown) {
			footerShown = true;
			addFooterView(footerLayout, null, false);
		}
	}

	public void setHideFooter() {
		footerShown = false;
		removeFooterView(footerLayout);
	}

	public boolean isOnTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/** Shows the header for a state: idle hides it, refreshing keeps it open. */
	public void setHeaderState(int state) {
		headerState = state;
		if (state == STATE_REFRESHING) {
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
			setHeaderHeight(threshold);
		} else if (state == STATE_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label);
		} else {
			headerText.setText(R.string.pull_to_refresh_pull_label);
			setHeaderHeight(0);
		}
	}

	private void setHeaderHeight(int height) {
		headerText.getLayoutParams().height = height;
		headerText.setVisibility(height > 0 ? VISIBLE : GONE);
		headerText.requestLayout();
	}

	/** Scrolls to the top and refreshes as if pulled. */
	public void startRefresh() {
		setSelection(0);
		setHeaderState(STATE_REFRESHING);
		if (pullDownListener != null) {
			pullDownListener.onRefresh();
		}
	}

	public void refreshComplete() {
		setHeaderState(STATE_IDLE);
	}

	public void onRefreshComplete() {
		refreshComplete();
	}

	/** Lets the end of the list ask for more again. */
	public void loadMoreComplete() {
		moreRequestedCount = -1;
	}

	public void onLoadMoreComplete() {
		loadMoreComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullDownListener == null || headerState == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = isOnTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && isOnTop()) {
					startY = ev.getY();
				}
				float pull = startY < 0 ? 0 : (ev.getY() - startY) / 2;
				if (pull > 0) {
					setHeaderHeight((int) pull);
					headerText.setText(pull > threshold ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
					headerState = pull > threshold ? STATE_RELEASE : STATE_IDLE;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (headerState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					setHeaderState(STATE_REFRESHING);
					if (pullDownListener != null) {
						pullDownListener.onRefresh();
					}
					return true;
				}
				setHeaderState(STATE_IDLE);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int rows = getCount() - getFooterViewsCount();
		if (pullDownListener != null && rows > getHeaderViewsCount() && headerState != STATE_REFRESHING
				&& getLastVisiblePosition() >= rows - 1 && moreRequestedCount != rows) {
			moreRequestedCount = rows;
			pullDownListener.onMore();
		}
	}
}
