package unnamed;

/**
 * The media player behind a player view, as its listeners see it.
 */
public interface PlayerEngine {

    void setPlaySpeed(float speed);

    /** Milliseconds; 0 before the source is prepared. */
    long getDuration();
}
