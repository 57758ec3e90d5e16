package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.BaseDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keeps the current database up to date: its schema, and the rows of the per-profile databases
 * used before 3.0.
 */
public class DbMigration {

    /** Set by LegacyUpgrade while rows of the old per-profile databases wait to be moved. */
    public static final String FLAG_MIGRATE_LEGACY_DB = "flag_migrate_legacy_db";

    /**
     * At process start, once the db name is stored: opens the current database anew, which
     * creates its tables or upgrades them.
     */
    public static void migrate() {
        DaoManager.close();
        DaoManager.getSession();
    }

    /**
     * Moves the rows of the old per-profile databases (the current profile's first) into the
     * current one and deletes them, on a background thread. Runs when LegacyUpgrade marked them, or
     * always with force. Users are not carried over: the session keeps its own.
     */
    public static void migrate(final Context context, final boolean force) {
        if (!force && !PrefUtil.getFlag(FLAG_MIGRATE_LEGACY_DB, false)) {
            return;
        }
        new Thread(() -> {
            synchronized (DbMigration.class) {
                if (!force && !PrefUtil.getFlag(FLAG_MIGRATE_LEGACY_DB, false)) {
                    return;
                }
                String current = Session.getInstance().getDbName(PrefUtil.getProfile());
                String child = Session.getInstance().getDbName("general_child");
                String adult = Session.getInstance().getDbName("");
                SQLiteDatabase db = DaoManager.getSession().getDatabase();
                try {
                    copyRows(context, db, current);
                    copyRows(context, db, current.equals(child) ? adult : child);
                    PrefUtil.setFlag(FLAG_MIGRATE_LEGACY_DB, false);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }).start();
    }

    private static void copyRows(Context context, SQLiteDatabase db, String dbName) {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return;
        }
        db.execSQL("ATTACH DATABASE ? AS legacy", new Object[]{file.getAbsolutePath()});
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : DbHelper.DAO_CLASSES) {
                if (daoClass == UserInfoDao.class) {
                    continue;
                }
                DaoConfig config = new DaoConfig(db, daoClass);
                Set<String> oldColumns = columns(db, "legacy", config.tablename);
                List<String> cols = new ArrayList<String>();
                for (String c : config.allColumns) {
                    if (oldColumns.contains(c) && !isAutoKey(config, c)) {
                        cols.add("\"" + c + "\"");
                    }
                }
                if (!cols.isEmpty()) {
                    String list = StringUtils.joinArray(cols.toArray(new String[0]), ",");
                    db.execSQL("INSERT OR IGNORE INTO main.\"" + config.tablename + "\" (" + list + ") SELECT "
                            + list + " FROM legacy.\"" + config.tablename + "\"");
                }
            }
        } finally {
            db.execSQL("DETACH DATABASE legacy");
        }
        context.deleteDatabase(dbName);
    }

    private static boolean isAutoKey(DaoConfig config, String column) {
        Property pk = config.pkProperty;
        return pk != null && column.equals(pk.columnName) && (pk.type == Long.class || pk.type == long.class);
    }

    private static Set<String> columns(SQLiteDatabase db, String schema, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA " + schema + ".table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        return names;
    }

    /**
     * Schema upgrade between app versions: creates the missing tables and adds the missing
     * columns; rows stay.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("-----> db upgrade " + oldVersion + " -> " + newVersion);
        DbHelper.createAllTables(db, true);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DbHelper.DAO_CLASSES) {
            DaoConfig config = new DaoConfig(db, daoClass);
            Set<String> existing = columns(db, "main", config.tablename);
            for (Property p : config.properties) {
                if (!existing.contains(p.columnName)) {
                    db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN " + BaseDao.columnDefinition(p));
                }
            }
        }
    }
}
