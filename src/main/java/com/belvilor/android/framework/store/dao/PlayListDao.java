package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.PlayList;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "PLAY_LIST".
 */
public class PlayListDao extends BaseDao<PlayList, String> {

    public static final String TABLENAME = "PLAY_LIST";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Total = new Property(1, int.class, "total", false, "TOTAL");
        public final static Property Liked = new Property(2, boolean.class, "liked", false, "LIKED");
        public final static Property MakeQudan = new Property(3, boolean.class, "makeQudan", false, "MAKE_QUDAN");
        public final static Property InSubFlow = new Property(4, boolean.class, "inSubFlow", false, "IN_SUB_FLOW");
        public final static Property IsPinned = new Property(5, boolean.class, "isPinned", false, "IS_PINNED");
    }

    public PlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PlayList.class);
    }
}
