package unnamed;

/**
 * The same pull callbacks as PullDownListener, under the name some screens implement.
 */
public interface OnPullDownListener extends PullDownListener {
}
