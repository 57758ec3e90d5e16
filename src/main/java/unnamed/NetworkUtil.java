package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvilor.android.framework.Application;

/**
 * State of the active network. The forms without a Context use the application's.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * The type of the connected network (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1, ...), or
     * -1 when offline.
     */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(Application.getContext());
        return info == null ? -1 : info.getType();
    }

    public static boolean isConnected(Context context) {
        return activeNetwork(context) != null;
    }

    public static boolean isConnected() {
        return isConnected(Application.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifi(Application.getContext());
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobile() {
        return getNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }
}
