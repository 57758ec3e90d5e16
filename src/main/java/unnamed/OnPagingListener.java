/*
 * Callback for one page change or a start-end range with page size.
 */
package unnamed;

/**
 * 分页的监听器
 */
public interface OnPagingListener {
    void onPageChanged(int position);

    void onPageRangeChanged(int start, int end, int pageSize);
}
