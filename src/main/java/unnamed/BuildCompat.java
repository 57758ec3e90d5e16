package unnamed;

import android.os.Build;

public class BuildCompat {

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Playback speed can be changed from Android 6.0 (PlaybackParams) on. */
    public static boolean isPlaySpeedSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
