/*
 * Keeps two lazily opened database sessions, one for the child profile and one for every other
 * profile, and routes each call to one of them by the user's profile string. getDatabaseFor picks
 * the session. The matching open method builds a helper over a writable database, with an upgrade
 * hook that runs migrations, and caches the helper and session in static fields. The session
 * chosen for a side stays cached until closeDatabases clears all four fields, whichever user asks
 * later.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.WaquApplication;

import java.util.List;

/**
 * 用户数据库管理类
 */
@Deprecated
public class DatabaseManager {

    /**
     * Cached sessions and helpers; null means not yet opened, or cleared by closeDatabases.
     */
    private static DaoSession parentDatabase;
    private static DaoSession childDatabase;
    private static DbHelper parentHelper;
    private static DbHelper childHelper;

    private static void openParentDatabase(UserInfo userInfo) {
        if (parentDatabase == null) {
            if (parentHelper == null) {
                String dbName = Session.getInstance().getDbName(userInfo.profile);
                Logger.log("-----> 连结到家长版数据库 db name = " + dbName);
                int versionCode = WaquApplication.getInstance().getVersionCode();
                DbHelper.Builder builder = new DbHelper.Builder(WaquApplication.getInstance(), dbName, versionCode);
                builder.setUpgradeListener(new DbHelper.UpgradeListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        DbMigration.upgrade(db, oldVersion, newVersion);
                    }
                });
                // The helper gets the app's version code, and the listener hands any version jump
                // to DbMigration, so schema changes follow app upgrades.
                parentHelper = new DbHelper(builder.getWritableDatabase(), versionCode);
            }
            parentDatabase = parentHelper.newSession();
        }
    }

    private static void openChildDatabase(UserInfo userInfo) {
        if (childDatabase == null) {
            if (childHelper == null) {
                String dbName = Session.getInstance().getDbName(userInfo.profile);
                Logger.log("-----> 连结到数据库 db name = " + dbName);
                int versionCode = WaquApplication.getInstance().getVersionCode();
                DbHelper.Builder builder = new DbHelper.Builder(WaquApplication.getInstance(), dbName, versionCode);
                builder.setUpgradeListener(new DbHelper.UpgradeListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        DbMigration.upgrade(db, oldVersion, newVersion);
                    }
                });
                childHelper = new DbHelper(builder.getWritableDatabase(), versionCode);
            }
            childDatabase = childHelper.newSession();
        }
    }

    private static DaoSession getDatabaseFor(UserInfo userInfo) {
        // Only the exact profile string general_child selects the child session; any other value,
        // null included, falls through to the parent one.
        if ("general_child".equals(userInfo.profile)) {
            openChildDatabase(userInfo);
            return childDatabase;
        } else {
            openParentDatabase(userInfo);
            return parentDatabase;
        }
    }

    public static void closeDatabases() {
        parentHelper = null;
        if (parentDatabase != null) {
            // An open transaction is ended first; with Android SQLite, ending it without marking
            // it successful rolls its changes back before the close.
            if (parentDatabase.getDatabase().inTransaction()) {
                parentDatabase.getDatabase().endTransaction();
            }
            parentDatabase.getDatabase().close();
            parentDatabase = null;
        }
        childHelper = null;
        if (childDatabase != null) {
            if (childDatabase.getDatabase().inTransaction()) {
                childDatabase.getDatabase().endTransaction();
            }
            childDatabase.getDatabase().close();
            childDatabase = null;
        }
    }

    public static void saveKeepVideos(UserInfo userInfo, List<KeepVideo> list) {
        if (userInfo == null) return;
        // Saved only when isSidUser is true; any other user returns without writing.
        if (!userInfo.isSidUser()) return;
        getDatabaseFor(userInfo).getKeepVideoDao().saveList(list, false);
    }

    /**
     * For a user whose isSidUser is false, empties the other side's tables: an adult user clears
     * the child database, and a child user clears the parent one. A copy carries the flipped
     * profile, so the caller's object keeps its own. Each getDatabaseFor call after the first
     * reuses the cached session.
     */
    public static void clearAlternateProfileData(UserInfo userInfo) {
        if (userInfo == null) return;
        if (userInfo.isSidUser()) return;
        UserInfo di = UserHelper.copyUserInfo(userInfo);
        if (userInfo.isAdult()) {
            di.profile = "general_child";
        } else {
            di.profile = "general_adult";
        }
        getDatabaseFor(di).getVideoDao().deleteAll();
        getDatabaseFor(di).getHistoryDao().deleteAll();
        getDatabaseFor(di).getPlaylistDao().deleteAll();
        getDatabaseFor(di).getTopicDao().deleteAll();
    }
}
