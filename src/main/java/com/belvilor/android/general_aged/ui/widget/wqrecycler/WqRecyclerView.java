/*
 * Wraps a RecyclerView in one of two pull-to-refresh containers, chosen by the scroll direction of
 * the layout manager passed to setLayoutManager: a vertical layout inflated from XML, or a
 * landscape layout built in code. Until setLayoutManager runs there are no child views, so it must
 * be called before the other methods. Each switch replaces the RecyclerView. The adapter and
 * load-more decoration are kept in fields and reapplied, but scroll listeners and decorations from
 * addItemDecoration are not, so add those afterwards. Refresh, load-more and enable calls are
 * routed by the orientation field to whichever container is current.
 */
package com.belvilor.android.general_aged.ui.widget.wqrecycler;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvilor.android.general_aged.R;

import unnamed.HeaderFooterRecyclerAdapter;
import unnamed.OnPagingListener;
import unnamed.PullDownListener;
import unnamed.SpaceItemDecoration;

public class WqRecyclerView extends FrameLayout {

    private static final String TAG = "WqRecyclerView";

    private Context context;
    /**
     * Kept so that setLayoutManager can reattach it to each new RecyclerView; it is also handed to
     * loadMoreHelper.
     */
    private HeaderFooterRecyclerAdapter adapter;
    private SpaceItemDecoration loadMoreHelper;

    private WqVerRefreshLayout verRefreshLayout;
    private WqLandRefreshLayout landRefreshLayout;
    private AbsRecyclerView recyclerView;

    /**
     * Picks the container that the routing methods use. It is VERTICAL before any layout manager
     * is set, while verRefreshLayout is still null.
     */
    private Orientation orientation = Orientation.VERTICAL; // 默认纵向布局

    public static enum Orientation {
        VERTICAL,
        LANDSCAPE
    }

    public WqRecyclerView(Context context) {
        super(context);
        initContext(context);
    }

    public WqRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WqRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WqRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    /**
     * Both switch methods apply this to each RecyclerView they create.
     */
    private void configureRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true); // 添加此设置可以提升性能

            // The inflated RecyclerView already has params from XML. The one built in
            // switchToLandscape has none, so it gets match-parent here.
            if (recyclerView.getLayoutParams() == null) {
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * A manager that scrolls both ways counts as vertical, because that test runs first. One that
     * scrolls neither way keeps the current containers; if none exist yet, recyclerView is null
     * and the manager is not applied. For example, a horizontal LinearLayoutManager fails the
     * vertical test and passes the horizontal one, so the landscape container is built.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (layout != null) {
            if (layout.canScrollVertically()) { // 垂直布局
                switchToVertical();
            } else if (layout.canScrollHorizontally()) { // 水平布局
                switchToLandscape();
            }

            // Both switch methods create a fresh RecyclerView, so the stored helper and adapter
            // are reapplied here. The helper's decoration is attached before the adapter is set.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layout);
                if (loadMoreHelper != null) {
                    setLoadMoreHelper(loadMoreHelper);
                }
                if (adapter != null) {
                    setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Stores the helper even when no RecyclerView exists yet, so a later setLayoutManager attaches
     * it. Each call adds the decoration to the current RecyclerView again.
     */
    public void setLoadMoreHelper(SpaceItemDecoration loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
        if (recyclerView != null)
            recyclerView.addItemDecoration(this.loadMoreHelper);
        if (adapter != null)
            this.loadMoreHelper.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (recyclerView != null)
            recyclerView.addItemDecoration(decor);
    }

    /**
     * Like setLoadMoreHelper, this remembers the adapter before any RecyclerView exists. For these
     * two calls, the order relative to setLayoutManager does not matter.
     */
    public void setAdapter(HeaderFooterRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (loadMoreHelper != null)
            loadMoreHelper.setAdapter(adapter);
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    /**
     * Discards the landscape container after clearing its children, which detaches the old
     * RecyclerView from it.
     */
    private void switchToVertical() {
        orientation = Orientation.VERTICAL;
        // remove landscape refreshLayout
        if (landRefreshLayout != null) {
            landRefreshLayout.removeAllViews();
            landRefreshLayout = null;
        }

        // inflate verRefreshLayout's view
        View view1 = LayoutInflater.from(context).inflate(R.layout.view_wq_recycler, null);
        // A new layout is inflated on every call. The vertical container is replaced, and with it
        // any PullDownListener or enable flags set on the old one.
        verRefreshLayout = (WqVerRefreshLayout) view1.findViewById(R.id.refresh_view);
        recyclerView = (AbsRecyclerView) view1.findViewById(R.id.recycler_view);
        configureRecyclerView();

        // Clears whichever container was shown before, so this FrameLayout holds one child at a
        // time.
        removeAllViews();
        addView(verRefreshLayout);
    }

    private void switchToLandscape() {
        orientation = Orientation.LANDSCAPE;
        // remove vertical refreshLayout
        if (verRefreshLayout != null) {
            verRefreshLayout.removeAllViews();
            verRefreshLayout = null;
        }
        // reuse or create landscape refreshLayout
        if (landRefreshLayout != null) {
            // Unlike the vertical path, a landscape container from an earlier call is reused, so
            // it keeps its PullDownListener. Only its children are cleared, and a new RecyclerView
            // is built in code.
            landRefreshLayout.removeAllViews();
        } else {
            landRefreshLayout = new WqLandRefreshLayout(context);
            landRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        recyclerView = new AbsRecyclerView(context);
        configureRecyclerView();
        landRefreshLayout.addView(recyclerView);

        removeAllViews();
        addView(landRefreshLayout);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null)
            recyclerView.addOnScrollListener(listener);
    }

    /**
     * In landscape mode the listener is also given to the container. In both modes, a scroll
     * listener reports each scroll's dx and dy with 0 as the third argument. A null listener still
     * reaches the landscape container but adds no scroll listener. The scroll listener attaches
     * only to the current RecyclerView, so call this after setLayoutManager.
     */
    public void setRefreshScrollListener(final OnPagingListener pagingListener) {
        if (orientation != Orientation.VERTICAL) {
            if (orientation == Orientation.LANDSCAPE && landRefreshLayout != null) {
                landRefreshLayout.setRefreshScrollListener(pagingListener);
            }
        }
        if (pagingListener != null) {
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (pagingListener != null) {
                        pagingListener.onPageRangeChanged(dx, dy, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean nestScroll) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(nestScroll);
        } else {
            // The flag is set on the inner RecyclerView, which exists only after setLayoutManager,
            // so an earlier call throws.
            throw new NullPointerException("RecyclerView null，调用该方法前请先调用 setLayoutManager 方法！");
        }
    }

    /**
     * Routed to the current container. With the default VERTICAL orientation, verRefreshLayout is
     * null until setLayoutManager has run.
     */
    public void setOnPullDownListener(PullDownListener pullDownListener) {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.setOnPullDownListener(pullDownListener);
        } else if (orientation == Orientation.LANDSCAPE) {
            landRefreshLayout.setOnPullDownListener(pullDownListener);
        }
    }

    /**
     * 设置自动加载更多
     */
    public void setAutoLoadMore() {
        // The vertical container handles this itself. The landscape path instead watches scrolling
        // and calls startLoadMore.
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.setAutoLoadMore();
        } else if (orientation == Orientation.LANDSCAPE) {
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        //时刻得到当前的item总数
                        int allItemCount = manager.getItemCount();
                        // Loading starts only when the last item is visible and the first is not,
                        // so a list that fits on one screen never triggers it. For example, with
                        // 20 items, first visible 12 and last visible 19: 19 equals 20 - 1, so
                        // startLoadMore runs. It runs again on each later scroll callback while
                        // that still holds. GridLayoutManager extends LinearLayoutManager, so this
                        // branch catches grids before the next one.
                        if (manager instanceof GridLayoutManager) {
                            int lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
                            if (((GridLayoutManager) manager).findFirstVisibleItemPosition() != 0) {
                                if (lastVisibleItemPosition == allItemCount - 1) {
                                    startLoadMore();
                                }
                            }
                        } else if (manager instanceof LinearLayoutManager) {
                            int lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                            if (((LinearLayoutManager) manager).findFirstVisibleItemPosition() != 0) {
                                if (lastVisibleItemPosition == allItemCount - 1) {
                                    startLoadMore();
                                }
                            }
                        } else if (manager instanceof StaggeredGridLayoutManager) {
                            // A staggered grid reports one position per span. Loading starts when
                            // any span shows the last item and any span's first visible position
                            // is not 0.
                            int[] lastVisiblePositions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
                            int[] firstVisiblePositions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
                            int allItemLastPosition = manager.getItemCount() - 1;
                            boolean isShouldLoadMore = false;
                            // 最后一个条目出现在屏幕上
                            for (int lastPosition : lastVisiblePositions) {
                                if (lastPosition == allItemLastPosition) {
                                    isShouldLoadMore = true;
                                    break;
                                }
                            }
                            // 第一个条目不出现在屏幕上
                            if (isShouldLoadMore) {
                                // Reset, so that the result now depends only on the first-position
                                // check.
                                isShouldLoadMore = false;
                                for (int firstPosition : firstVisiblePositions) {
                                    if (firstPosition != 0) {
                                        isShouldLoadMore = true;
                                        break;
                                    }
                                }
                            }
                            if (isShouldLoadMore) {
                                startLoadMore();
                            }
                        }
                    }
                });
            }
        }
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null)
            recyclerView.scrollToPosition(position);
    }

    public void finishAll() {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.finishAll();
        } else if (orientation == Orientation.LANDSCAPE) {
            landRefreshLayout.finishAll();
        }
    }

    public void finishRefresh() {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.finishRefresh();
        } else if (orientation == Orientation.LANDSCAPE) {
            // In landscape this calls finishAll rather than finishRefresh, so it also ends
            // load-more.
            landRefreshLayout.finishAll();
        }
    }

    public void finishLoadMore() {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.finishLoadMore();
        } else if (orientation == Orientation.LANDSCAPE) {
            // As in finishRefresh, landscape uses finishAll, which ends the refresh state too.
            landRefreshLayout.finishAll();
        }
    }

    /**
     * In vertical mode, the container's setNoRefresh disables both pull refresh and load-more. In
     * landscape it toggles the parent's overall enable switch.
     */
    public void setNoRefresh(boolean noRefresh) {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.setNoRefresh(noRefresh);
        } else if (orientation == Orientation.LANDSCAPE) {
            landRefreshLayout.setNoRefresh(noRefresh);
        }
    }

    public void setNoPullRefresh(boolean noRefresh) {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.setNoPullRefresh(noRefresh);
        } else if (orientation == Orientation.LANDSCAPE) {
            landRefreshLayout.setNoPullRefresh(noRefresh);
        }
    }

    public void setNoLoadMore(boolean noMoreLoad) {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.setNoMoreLoad(noMoreLoad);
        } else if (orientation == Orientation.LANDSCAPE) {
            landRefreshLayout.setNoMoreLoad(noMoreLoad);
        }
    }

    public void startRefresh() {
        if (orientation == Orientation.VERTICAL) {
            recyclerView.smoothScrollToPosition(0);
            verRefreshLayout.j();
        } else if (orientation == Orientation.LANDSCAPE) {
            // Landscape calls the container's onRefresh directly, which only forwards to the
            // PullDownListener, so the listener runs without any pull gesture. Vertical first
            // scrolls to position 0 and then calls j().
            landRefreshLayout.onRefresh();
        }
    }

    public void startLoadMore() {
        if (orientation == Orientation.VERTICAL) {
            verRefreshLayout.k();
        } else if (orientation == Orientation.LANDSCAPE) {
            // As with startRefresh, landscape invokes the PullDownListener's onLoadMore directly
            // through the container.
            landRefreshLayout.onLoadMore();
        }
    }
}
