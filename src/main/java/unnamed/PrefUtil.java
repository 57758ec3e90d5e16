package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.UserInfo;

/**
 * 应用的偏好设置存储。Prefs 是同一存储的另一个名字，所有读写都经过这里。
 */
public class PrefUtil {

    private static final String KEY_PROFILE = "profile";
    private static final String KEY_LAST_PROFILE = "last_profile";
    private static final String KEY_DB_NAME = "db_name";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Application.getContext());
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getFlag(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * The key under which a value of one account is stored: key + "_" + uid.
     */
    public static String userKey(UserInfo user, String key) {
        return key + "_" + (user == null ? "" : user.uid);
    }

    public static String getString(UserInfo user, String key) {
        return getString(userKey(user, key), "");
    }

    public static void putString(UserInfo user, String key, String value) {
        putString(userKey(user, key), value);
    }

    public static boolean getUserBoolean(UserInfo user, String key, boolean def) {
        return getBoolean(userKey(user, key), def);
    }

    public static String getProfile() {
        return getString(KEY_PROFILE, "");
    }

    public static String getCurrentProfile() {
        return getProfile();
    }

    public static String getChannel() {
        return getProfile();
    }

    /**
     * A change of profile keeps the one it replaces as the last profile.
     */
    public static void setProfile(String profile) {
        String old = getProfile();
        if (StringUtils.isNotEmpty(old) && !old.equals(profile)) {
            putString(KEY_LAST_PROFILE, old);
        }
        putString(KEY_PROFILE, profile);
    }

    public static String getLastProfile() {
        return getString(KEY_LAST_PROFILE, "");
    }

    public static String getDbName() {
        return getString(KEY_DB_NAME, "");
    }

    public static void setDbName(String dbName) {
        putString(KEY_DB_NAME, dbName);
    }
}
