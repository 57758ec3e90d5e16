package unnamed;

/**
 * The automatic caching of recommended videos for offline viewing. Only the start path's members
 * are here: the pull itself lands with the download services.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Pulls the next videos to cache now. */
    public void triggerPull() {
    }

    /** Starts the wait before the next pull again (the network changed). */
    public void restartCountdown() {
    }
}
