package unnamed;

/**
 * PullDownListener with its callbacks named after the gesture: onPullDown refreshes, onPullUp
 * loads more.
 */
public interface OnPullListener extends PullDownListener {

    void onPullDown();

    void onPullUp();

    @Override
    default void onRefresh() {
        onPullDown();
    }

    @Override
    default void onLoadMore() {
        onPullUp();
    }
}
