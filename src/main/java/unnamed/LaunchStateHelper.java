package unnamed;

import android.content.Context;

/**
 * Which tab the main screen opens on ("launch_land_new_page", "-1" while never set), and the
 * activation report of a first start.
 */
public class LaunchStateHelper {

    private static String launchPage;

    public static String getLaunchPage() {
        if (launchPage == null) {
            launchPage = Prefs.getString("launch_land_new_page", "-1");
        }
        return launchPage;
    }

    public static void reportActivation(Context context) {
        EventTracker.getInstance().track("activation", new String[]{"page:" + getLaunchPage()});
        EventTracker.getInstance().flush();
    }

    /** Forgets the page read for this main screen; the next one reads it again. */
    public static void reset() {
        launchPage = null;
    }
}
