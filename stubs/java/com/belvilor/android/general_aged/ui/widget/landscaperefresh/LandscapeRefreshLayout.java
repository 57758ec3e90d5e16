/*
 * Stands in for the vendored landscape refresh layout (WqLandRefreshLayout), with the members
 * the app calls.
 * Horizontal pull layout around a horizontally scrolling list (its first child): pulling the list
 * rightwards at its start refreshes, leftwards at its end loads more. A started refresh or load
 * blocks further pulls until stopRefresh / stopAllRefresh.
 */
package com.belvilor.android.general_aged.ui.widget.landscaperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.LandRefreshListener;
import unnamed.OnPagingListener;

public class LandscapeRefreshLayout extends FrameLayout {

    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private LandRefreshListener refreshListener;
    private OnPagingListener scrollListener;
    private boolean enableRefresh = true;
    private boolean enableLeftRefresh = true;
    private boolean enableRightRefresh = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private float downX;
    private float pullOffset;
    private boolean dragging;

    public LandscapeRefreshLayout(Context context) {
        this(context, null);
    }

    public LandscapeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(LandRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Told the pull distance while the list is dragged past one of its ends. */
    public void setRefreshScrollListener(OnPagingListener listener) {
        this.scrollListener = listener;
    }

    /** Master switch for both ends. */
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLeftRefresh(boolean enable) {
        enableLeftRefresh = enable;
    }

    public void setEnableRightRefresh(boolean enable) {
        enableRightRefresh = enable;
    }

    /** Ends a refresh (0) or a load more (1). */
    public void stopRefresh(int type) {
        if (type == TYPE_REFRESH) {
            refreshing = false;
        } else if (type == TYPE_LOAD_MORE) {
            loading = false;
        }
    }

    public void stopAllRefresh() {
        refreshing = false;
        loading = false;
    }

    private boolean canPullLeftEnd(View content) {
        return enableRefresh && enableLeftRefresh && !content.canScrollHorizontally(-1);
    }

    private boolean canPullRightEnd(View content) {
        return enableRefresh && enableRightRefresh && !content.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || refreshing || loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            dragging = (dx > touchSlop && canPullLeftEnd(content)) || (dx < -touchSlop && canPullRightEnd(content));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            pullOffset = (ev.getX() - downX) / 2;
            content.setTranslationX(pullOffset);
            if (scrollListener != null) {
                scrollListener.onPageRangeChanged((int) pullOffset, 0, 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            content.setTranslationX(0);
            int threshold = getWidth() / 8;
            if (action == MotionEvent.ACTION_UP && refreshListener != null) {
                if (pullOffset > threshold) {
                    refreshing = true;
                    refreshListener.onRefresh();
                } else if (pullOffset < -threshold) {
                    loading = true;
                    refreshListener.onLoadMore();
                }
            }
            pullOffset = 0;
            dragging = false;
        }
        return true;
    }
}
