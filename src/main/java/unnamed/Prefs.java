package unnamed;

import com.belvilor.android.framework.store.model.UserInfo;

/**
 * Another name for the store of PrefUtil: the same file and the same keys.
 */
public class Prefs {

    public static String getString(String key, String def) {
        return PrefUtil.getString(key, def);
    }

    public static void putString(String key, String value) {
        PrefUtil.putString(key, value);
    }

    public static int getInt(String key, int def) {
        return PrefUtil.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        PrefUtil.putInt(key, value);
    }

    public static long getLong(String key, long def) {
        return PrefUtil.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        PrefUtil.putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return PrefUtil.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtil.putBoolean(key, value);
    }

    public static void remove(String key) {
        PrefUtil.remove(key);
    }

    public static String getUserString(UserInfo user, String key, String def) {
        return PrefUtil.getString(PrefUtil.userKey(user, key), def);
    }

    public static boolean getUserBoolean(UserInfo user, String key) {
        return PrefUtil.getUserBoolean(user, key, false);
    }

    public static void removeUserKey(UserInfo user, String key) {
        PrefUtil.remove(PrefUtil.userKey(user, key));
    }
}
