package unnamed;

import android.util.Log;

/**
 * Log output of the app under one tag. The many names are kept for their callers: messages go
 * through log(String), throwables through log(Throwable).
 */
public class Logger {

    private static final String TAG = "waqu";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void d(String message) {
        log(message);
    }

    public static void info(String message) {
        log(message);
    }

    public static void error(Throwable t) {
        log(t);
    }

    public static void e(Throwable t) {
        log(t);
    }

    public static void logError(Throwable t) {
        log(t);
    }

    public static void logException(Throwable t) {
        log(t);
    }

    public static void printException(Throwable t) {
        log(t);
    }

    public static void printStackTrace(Throwable t) {
        log(t);
    }
}
