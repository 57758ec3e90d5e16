/*
 * Stands in for the vendored SmartRefreshLayout (scwang90), with the short member names the app
 * calls: a(listener) sets the refresh/load-more listener, a(boolean) enables load more, b(boolean)
 * enables refresh, e(boolean) enables loading more when the content (a RecyclerView) scrolls to
 * its bottom (on unless turned off, as in the library), j() starts a refresh, k() a
 * load more, g()/h() finish them. A pull past the threshold on the content (first child) at its
 * top refreshes, at its bottom loads more; there is no header or footer art.
 */
package com.belvilor.android.general_aged.ui.widget.verrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.RefreshLayout;
import unnamed.RefreshLoadListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshLoadListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private float downY;
    private float pullOffset;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView content, int dx, int dy) {
            if (enableAutoLoadMore && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                k();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(RefreshLoadListener listener) {
        this.listener = listener;
    }

    /** Enables or disables load more. */
    public void a(boolean enable) {
        enableLoadMore = enable;
    }

    /** Enables or disables pull refresh. */
    public void b(boolean enable) {
        enableRefresh = enable;
    }

    /** Enables loading more as soon as the content is scrolled to its bottom. */
    public void e(boolean enable) {
        enableAutoLoadMore = enable;
    }

    /** Starts a refresh; false when refresh is disabled or a refresh or load is running. */
    public boolean j() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load more; false when load more is disabled or a refresh or load is running. */
    public boolean k() {
        if (!enableLoadMore || refreshing || loading) {
            return false;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
        return true;
    }

    public void g() {
        refreshing = false;
    }

    public void h() {
        loading = false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContent() instanceof RecyclerView) {
            ((RecyclerView) getContent()).removeOnScrollListener(scrollListener);
            ((RecyclerView) getContent()).addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getContent() instanceof RecyclerView) {
            ((RecyclerView) getContent()).removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                dragging = (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1))
                        || (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1));
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullOffset = (ev.getY() - downY) / 2;
                content.setTranslationY(pullOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                int threshold = getHeight() / 8;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pullOffset > threshold) {
                        j();
                    } else if (pullOffset < -threshold) {
                        k();
                    }
                }
                pullOffset = 0;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
