package unnamed;

/**
 * Prepares the current user's storage directories; a failure here must not stop the start.
 */
public class SafeInitializer {

    public static void init() {
        try {
            CacheUtils.refreshDirs();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
