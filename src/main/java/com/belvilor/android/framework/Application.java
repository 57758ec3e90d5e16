package com.belvilor.android.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.List;

/**
 * 框架层 Application：保存进程内的唯一实例，提供版本信息和服务状态查询
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Application getApp() {
        return getInstance();
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    /**
     * The release string sent as "appVersion" with every request.
     */
    public String getChannel() {
        return getVersionName();
    }

    private static ActivityManager.RunningServiceInfo findService(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * True while a service of this class exists, whether it was started or only bound.
     */
    public static boolean isServiceRunning(Context context, String className) {
        return findService(context, className) != null;
    }

    /**
     * True only for a running service that was started with startService.
     */
    public static boolean isServiceStarted(Context context, String className) {
        ActivityManager.RunningServiceInfo info = findService(context, className);
        return info != null && info.started;
    }

    /** The main screen's handler, or null while there is none; the app's Application gives it. */
    public Handler getMainTabCallback() {
        return null;
    }
}
