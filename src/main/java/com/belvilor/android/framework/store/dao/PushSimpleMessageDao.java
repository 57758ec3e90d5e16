package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.PushSimpleMessage;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "PUSH_SIMPLE_MESSAGE".
 */
public class PushSimpleMessageDao extends BaseDao<PushSimpleMessage, Long> {

    public static final String TABLENAME = "PUSH_SIMPLE_MESSAGE";

    /**
     * Properties of entity PushSimpleMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property PushId = new Property(1, String.class, "pushId", false, "PUSH_ID");
        public final static Property PushSource = new Property(2, int.class, "pushSource", false, "PUSH_SOURCE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public PushSimpleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PushSimpleMessage.class);
    }
}
