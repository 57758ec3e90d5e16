package unnamed;

/**
 * Told that the video at a list position was deleted, so the list drops that row.
 */
public interface VideoDeleteListener {

	void onDelete(int position);
}
