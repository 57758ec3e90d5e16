package unnamed;

import android.os.Build;

public class SdkVersionUtil {

    /** Android 6.0 or later, where dangerous permissions are asked for at run time. */
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
