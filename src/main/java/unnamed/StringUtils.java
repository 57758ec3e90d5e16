package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String joinArray(String[] items, String separator) {
        return android.text.TextUtils.join(separator, items);
    }

    /**
     * A play length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 65000 gives
     * "01:05", 3723000 gives "1:02:03".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatTime(long ms) {
        return formatDuration(ms);
    }

    public static String decodeBase64(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
