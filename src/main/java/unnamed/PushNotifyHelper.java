package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Reminds the user to allow notifications: pushes posted while they are turned off are counted
 * ("flag_push_number"), and after REMIND_AFTER of them the next screen that checks asks once.
 */
public class PushNotifyHelper {

    public static final int REMIND_AFTER = 3;

    private static final String KEY_MISSED = "flag_push_number";

    /** At launch: with notifications allowed again, the count starts over. */
    public static void init(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            Prefs.putInt(KEY_MISSED, 0);
        }
    }

    public static void onNotificationShown(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            Prefs.putInt(KEY_MISSED, Prefs.getInt(KEY_MISSED, 0) + 1);
        }
    }

    public static void check(final Activity activity) {
        if (Prefs.getInt(KEY_MISSED, 0) < REMIND_AFTER) {
            return;
        }
        Prefs.putInt(KEY_MISSED, 0);
        new AlertDialog.Builder(activity).setTitle("打开通知").setMessage("您错过了推送的精彩视频，打开通知就不会错过了")
                .setPositiveButton("去打开", (dialog, which) -> activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("以后再说", null).show();
    }

    public static void bindActivity(Activity activity) {
        check(activity);
    }
}
