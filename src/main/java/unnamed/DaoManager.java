package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;

/**
 * The DAOs of the current database: the one named by PrefUtil.getDbName(), or the new database
 * while no name is stored. It is opened on first use and again when the stored name changes.
 */
public class DaoManager {

    private static DbHelper.Builder openHelper;
    private static DaoSession session;
    private static String openDbName;

    public static synchronized <T> T getDao(Class<T> daoClass) {
        return getSession().getDaoOf(daoClass);
    }

    public static synchronized DaoSession getSession() {
        String dbName = PrefUtil.getDbName();
        if (StringUtils.isEmpty(dbName)) {
            dbName = Session.getInstance().getNewDbName();
        }
        if (session == null || !dbName.equals(openDbName)) {
            close();
            // The app version code is the schema version: the first open after an update runs
            // DbMigration.upgrade.
            int version = Application.getInstance().getVersionCode();
            openHelper = new DbHelper.Builder(Application.getContext(), dbName, version);
            openHelper.setUpgradeListener(DbMigration::upgrade);
            session = new DbHelper(openHelper.getWritableDatabase(), version).newSession();
            openDbName = dbName;
        }
        return session;
    }

    public static synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        session = null;
        openDbName = null;
    }
}
