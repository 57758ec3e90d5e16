package com.belvilor.android.general_aged.ad;

import android.content.Context;
import android.content.pm.PackageManager;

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
}
