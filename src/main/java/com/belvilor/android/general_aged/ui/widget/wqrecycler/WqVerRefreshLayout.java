/*
 * Adapts SmartRefreshLayout to the same PullDownListener and finish/setNo calls as the landscape
 * layout, so WqRecyclerView can drive either container by orientation. Each constructor passes the
 * parent an anonymous RefreshLoadListener. Its callbacks read the pullDownListener field at call
 * time, so the listener can be set or replaced after construction, and a null field just skips the
 * call. The remaining methods map readable names onto the parent's short-named methods, and the
 * enable setters invert their boolean.
 */
package com.belvilor.android.general_aged.ui.widget.wqrecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.belvilor.android.general_aged.ui.widget.verrefresh.SmartRefreshLayout;

import unnamed.PullDownListener;
import unnamed.RefreshLayout;
import unnamed.RefreshLoadListener;

public class WqVerRefreshLayout extends SmartRefreshLayout {

    private Context context;
    private PullDownListener pullDownListener;

    public WqVerRefreshLayout(Context context) {
        super(context);
        initContext(context);
    }

    public WqVerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public WqVerRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        a(new RefreshLoadListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 拉动加载更多
                if (pullDownListener != null) {
                    pullDownListener.onLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 拉动刷新
                if (pullDownListener != null) {
                    pullDownListener.onRefresh();
                }
            }
        });
    }

    public void setOnPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public void setAutoLoadMore() {
        super.e(true);
    }

    @Override
    public boolean j() {
        // Redeclared public and forwarding to super. WqRecyclerView calls j() from startRefresh
        // and k() from startLoadMore.
        return super.j();
    }

    @Override
    public boolean k() {
        return super.k();
    }

    public void finishAll() {
        // Finishing refresh comes first and load-more second; both always run.
        finishRefresh();
        finishLoadMore();
    }

    public void finishRefresh() {
        super.g();
    }

    public void finishLoadMore() {
        super.h();
    }

    public void setNoRefresh(boolean disable) {
        // One flag covers both directions: true passes false to both b and a.
        setNoPullRefresh(disable);
        setNoMoreLoad(disable);
    }

    public void setNoPullRefresh(boolean disable) {
        super.b(!disable);
    }

    public void setNoMoreLoad(boolean disable) {
        super.a(!disable);
    }
}
