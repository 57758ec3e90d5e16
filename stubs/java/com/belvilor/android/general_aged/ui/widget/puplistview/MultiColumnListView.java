/*
 * Stand-in for the vendored multi-column ("pinterest-like") list widget: a two-column grid with the
 * widget's refresh / load-more calls; scrolling to the end asks for more while the footer shows.
 */
package com.belvilor.android.general_aged.ui.widget.puplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class MultiColumnListView extends GridView implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private OnPullDownListener listener;
    private boolean footerShown;
    private boolean loadingMore;

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
        setOnScrollListener(this);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    /** The pull-down header is always on in this stand-in. */
    public void setShowHeader() {
    }

    public void startRefresh() {
        setSelection(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void hideLoading() {
        loadingMore = false;
    }

    public void setShowFooter() {
        footerShown = true;
    }

    public void setHideFooter() {
        footerShown = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (footerShown && !loadingMore && total > 0 && first + visible >= total && listener != null) {
            loadingMore = true;
            listener.onMore();
        }
    }
}
