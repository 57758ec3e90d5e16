package com.belvilor.android.general_aged.dlna.util;

import java.util.Locale;

/**
 * Time strings of the AVTransport actions: Seek targets and position reports ("H:MM:SS").
 */
public class DlnaUtils {

    /** Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05". */
    public static String secToTime(long sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /** "H:MM:SS" (a fraction is ignored) in seconds; 0 for an empty or malformed time. */
    public static int getRealTime(String time) {
        if (time == null || !time.matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
            return 0;
        }
        String[] parts = time.split("[:.]");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }
}
