package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilor.android.framework.store.dao.BaseDao;
import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.LBanEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LddEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.dao.PlayListDao;
import com.belvilor.android.framework.store.dao.PushSimpleMessageDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.UploadingVideoDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.dao.VideoDao;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Master of the app database (the DaoMaster): its DAO classes, their tables and sessions.
 */
public class DbHelper extends AbstractDaoMaster {

    @SuppressWarnings("unchecked")
    public static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.<Class<? extends AbstractDao<?, ?>>>asList(
            KeepVideoDao.class, HisVideoDao.class, VideoDao.class, TopicDao.class, UserInfoDao.class,
            UploadingVideoDao.class, DynamicPicDao.class, PushSimpleMessageDao.class, FeedbackDao.class,
            PlayListDao.class, LBanEventDao.class, LadEventDao.class, LdwEventDao.class, LpwEventDao.class,
            LcwEventDao.class, LPlwEventDao.class, LddEventDao.class);

    public DbHelper(SQLiteDatabase db, int schemaVersion) {
        super(db, schemaVersion);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    /** Creates the tables of all DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            BaseDao.createTable(db, ifNotExists, new DaoConfig(db, daoClass));
        }
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            BaseDao.dropTable(db, ifExists, new DaoConfig(db, daoClass));
        }
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Opens (and creates) a database file. A version change goes to the upgrade listener; without
     * one all tables are dropped and created again.
     */
    public static class Builder extends SQLiteOpenHelper {

        private UpgradeListener upgradeListener;

        public Builder(Context context, String name, int version) {
            super(context, name, null, version);
        }

        public void setUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(db, oldVersion, newVersion);
            } else {
                dropAllTables(db, true);
                onCreate(db);
            }
        }
    }
}
