/*
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), not served.
 * A location device without radio: its fix is the system property "amap.location" in the form
 * "city;longitude;latitude". Each fix (every interval until stopped, or once) goes to the
 * listener on the main thread; with no or a malformed property the listener gets a failure.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String FIX_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        String fix = System.getProperty(FIX_PROPERTY);
        String[] parts = fix == null ? new String[0] : fix.split(";");
        try {
            if (parts.length == 3) {
                return new AMapLocation(0, parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
            }
        } catch (NumberFormatException e) {
            // malformed: no fix
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX, null, 0, 0);
    }
}
