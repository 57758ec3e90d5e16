/*
 * Assembles the parameters sent with requests: platform, app name, session id, partner, channel,
 * device brand, model and SDK level. It adds a user id only for signed-in non-sid users, plus a
 * seconds timestamp and an auth key computed from that same timestamp. buildCommonParams returns a
 * fresh map, while fillCommonParams writes into a map the caller already has.
 */
package unnamed;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.CoreUtil;
import com.belvilor.android.general_aged.WaquApplication;

/**
 * @Description: 通用参数设置类
 */
public class CommonParams {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_AUTH_KEY = "ak";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_SID = "sid";
    public static final String KEY_UID = "uid";
    public static final String KEY_PARTNER = "partner";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_IS_WIFI = "isWifi";
    public static final String KEY_LH_NUM = "lhNum";

    /**
     * 添加通用参数
     */
    public static ArrayMap<String, String> buildCommonParams() {
        ArrayMap<String, String> commonMap = new ArrayMap<String, String>();
        // A new map on each call means each call gets its own timestamp and key.
        fillCommonParams(commonMap);
        return commonMap;
    }

    /**
     * 添加通用参数
     */
    public static void fillCommonParams(ArrayMap<String, String> commonMap) {
        // put overwrites any keys of the same name already in the caller's map.
        commonMap.put(KEY_PLATFORM, AppConfig.PLATFORM);
        commonMap.put(KEY_APP_NAME, AppConfig.APP_NAME);
        commonMap.put(KEY_SID, SidUtil.getSid());
        UserInfo user = Session.getInstance().getCurUserInfo();
        // uid is added only for a present user who is not a sid user, so guests send sid alone.
        if (user != null && !user.isSidUser()) {
            commonMap.put(KEY_UID, user.uid);
        }
        commonMap.put(KEY_PARTNER, AppConfig.PARTNER);
        // appVersion carries the value from getChannel, the same value later fed into the auth
        // key.
        commonMap.put(KEY_APP_VERSION, WaquApplication.getInstance().getChannel());
        commonMap.put(KEY_BRAND, Build.BRAND);
        commonMap.put(KEY_MODEL, Build.MODEL);
        commonMap.put(KEY_OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        // Milliseconds are cut to whole seconds, so 12345678 ms gives a ts of 12345. This one
        // value feeds both ts and the key so that they agree; reading the clock again for either
        // could let them differ across a second boundary.
        long ts = System.currentTimeMillis() / 1000;
        commonMap.put(KEY_TIMESTAMP, String.valueOf(ts));
        commonMap.put(KEY_AUTH_KEY, CoreUtil.as(ts, SidUtil.getSid(), AppConfig.PLATFORM,
                WaquApplication.getInstance().getChannel(), AppConfig.APP_NAME));
    }

}
