package unnamed;

/**
 * Pull callbacks of the refresh wrappers (WqVerRefreshLayout, WqLandRefreshLayout, WqRecyclerView):
 * a pull down (or left) reloads the first page, a pull up (or right) loads the next one.
 */
public interface PullDownListener {

    void onRefresh();

    void onLoadMore();
}
