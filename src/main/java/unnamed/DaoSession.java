package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.dao.BaseDao;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.PlayListDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.VideoDao;

import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAOs of one open database, one instance of each class DbHelper registers.
 */
public class DaoSession extends AbstractDaoSession {

    private final Map<Class<?>, BaseDao<?, ?>> daos = new LinkedHashMap<Class<?>, BaseDao<?, ?>>();

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> e : daoConfigMap.entrySet()) {
            DaoConfig config = e.getValue().clone();
            config.initIdentityScope(type);
            try {
                BaseDao<?, ?> dao = (BaseDao<?, ?>) e.getKey().getConstructor(DaoConfig.class, DaoSession.class)
                        .newInstance(config, this);
                daos.put(e.getKey(), dao);
                register(dao);
            } catch (ReflectiveOperationException ex) {
                throw new DaoException("Could not create " + e.getKey().getName(), ex);
            }
        }
    }

    private <T> void register(BaseDao<T, ?> dao) {
        registerDao(dao.getEntityClass(), dao);
    }

    /** The DAO of this class in this session. */
    public <D> D getDaoOf(Class<D> daoClass) {
        return daoClass.cast(daos.get(daoClass));
    }

    public KeepVideoDao getKeepVideoDao() {
        return getDaoOf(KeepVideoDao.class);
    }

    public VideoDao getVideoDao() {
        return getDaoOf(VideoDao.class);
    }

    public HisVideoDao getHistoryDao() {
        return getDaoOf(HisVideoDao.class);
    }

    public PlayListDao getPlaylistDao() {
        return getDaoOf(PlayListDao.class);
    }

    public TopicDao getTopicDao() {
        return getDaoOf(TopicDao.class);
    }
}
