package com.belvilor.android.general_aged.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

/**
 * What the system knows about apps offered by ads.
 */
public class SystemUtil {

    /** True when the app with this package name is installed. */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The state of the app an ad offers, for its web page: 0 not downloaded (3 would be a download
     * running). Ads are not served, so no ad offers an app and none is ever downloaded.
     */
    public static int getAppStatus(Context context, WaquAdvertisement advertisement) {
        return 0;
    }
}
