package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.LBannerEvent;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "LBAN_EVENT".
 */
public class LBanEventDao extends BaseDao<LBannerEvent, Long> {

    public static final String TABLENAME = "LBAN_EVENT";

    /**
     * Properties of entity LBannerEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Opid = new Property(2, String.class, "opid", false, "OPID");
        public final static Property Qdid = new Property(3, String.class, "qdid", false, "QDID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Refer = new Property(5, String.class, "refer", false, "REFER");
        public final static Property ReferCid = new Property(6, String.class, "referCid", false, "REFER_CID");
        public final static Property Position = new Property(7, int.class, "position", false, "POSITION");
        public final static Property Rseq = new Property(8, long.class, "rseq", false, "RSEQ");
    }

    public LBanEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LBannerEvent.class);
    }
}
