package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvilor.android.framework.Application;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    /**
     * Shows the toast on the main thread, so callers on worker threads may use it too.
     */
    public static void showToast(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }

    public static void showToast(String text) {
        showToast(Application.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void toast(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    /**
     * The host of a URL, or "" for an empty URL.
     */
    public static String getHost(String url) {
        return StringUtils.isEmpty(url) ? "" : Uri.parse(url).getHost();
    }

    /**
     * A count for display: below 10000 as is, above in units of 万 with one decimal; 12345 gives
     * "1.2万", 20000 gives "2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String s = String.format(Locale.US, "%.1f", count / 10000.0);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_NUMBER.matcher(number).matches();
    }

    public static boolean isDebug() {
        return (Application.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Strict-mode penalties that disturb the screen are for debuggable non-release builds only.
     */
    public static boolean isStrictDebug() {
        return isDebug() && !AppConfig.RELEASE;
    }
}
