package unnamed;

/**
 * Callbacks of LandscapeRefreshLayout: a pull at the left edge refreshes, at the right edge loads
 * more.
 */
public interface LandRefreshListener {

    void onRefresh();

    void onLoadMore();
}
