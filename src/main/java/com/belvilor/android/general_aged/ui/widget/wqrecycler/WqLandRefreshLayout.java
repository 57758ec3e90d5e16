/*
 * Adapts LandscapeRefreshLayout to the PullDownListener callbacks that the vertical layout also
 * uses. Each constructor registers the layout as its own LandRefreshListener. The onRefresh and
 * onLoadMore callbacks forward to whichever PullDownListener is set at that moment, and do nothing
 * while none is set. The finish and setNo methods map the shared names onto the parent's
 * stopRefresh, stopAllRefresh and left/right enable switches, and each setNo method inverts its
 * boolean.
 */
package com.belvilor.android.general_aged.ui.widget.wqrecycler;

import android.content.Context;
import android.util.AttributeSet;

import com.belvilor.android.general_aged.ui.widget.landscaperefresh.LandscapeRefreshLayout;

import unnamed.LandRefreshListener;
import unnamed.PullDownListener;

public class WqLandRefreshLayout extends LandscapeRefreshLayout implements LandRefreshListener {

    private Context context;
    private PullDownListener pullDownListener;

    public WqLandRefreshLayout(Context context) {
        super(context);
        initContext(context);
    }

    public WqLandRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public WqLandRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        // Every constructor reaches this, so the parent always has this object as its refresh
        // listener. Without it the parent would have no listener to call.
        setRefreshListener(this);
    }

    public void setOnPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    @Override
    public void onRefresh() {
        // 拉动刷新
        if (pullDownListener != null) {
            pullDownListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // 拉动加载更多
        if (pullDownListener != null) {
            pullDownListener.onLoadMore();
        }
    }

    public void finishRefresh() {
        stopRefresh(0);
    }

    public void finishLoadMore() {
        stopRefresh(1);
    }

    public void finishAll() {
        stopAllRefresh();
    }

    public void setNoRefresh(boolean disable) {
        setEnableRefresh(!disable);
    }

    public void setNoPullRefresh(boolean disable) {
        setEnableLeftRefresh(!disable);
    }

    /**
     * The no-load-more flag maps to the right-side switch and the no-pull flag to the left side,
     * each inverted: true disables that edge.
     */
    public void setNoMoreLoad(boolean disable) {
        setEnableRightRefresh(!disable);
    }
}
