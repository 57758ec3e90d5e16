package unnamed;

/**
 * Actions of the app's own broadcasts.
 */
public class BroadcastActions {

    /** The set of cached (downloaded) videos has changed. */
    public static final String ACTION_CACHE_CHANGED = "action_cache_changed";
}
