package unnamed;

/**
 * Splash rules: with no splash ad set up, the app's own splash is shown for a moment; with one
 * set up but none to show, the splash leaves at once.
 */
public class SplashAdHelper {

    public static boolean shouldShowDefault() {
        return ConfigSyncManager.getInstance().getSplash() == null;
    }
}
