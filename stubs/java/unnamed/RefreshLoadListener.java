package unnamed;

/**
 * Stands in for SmartRefreshLayout's OnRefreshLoadMoreListener.
 */
public interface RefreshLoadListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
