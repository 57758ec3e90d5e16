package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.LEvent;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "LAD_EVENT".
 */
public class LadEventDao extends BaseDao<LEvent, Long> {

    public static final String TABLENAME = "LAD_EVENT";

    /**
     * Properties of entity LEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Refer = new Property(2, String.class, "refer", false, "REFER");
        public final static Property Rseq = new Property(3, long.class, "rseq", false, "RSEQ");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public LadEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LEvent.class);
    }
}
