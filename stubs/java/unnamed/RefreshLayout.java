package unnamed;

/**
 * Stands in for SmartRefreshLayout's RefreshLayout interface (the layout handed to the refresh
 * callbacks).
 */
public interface RefreshLayout {
}
