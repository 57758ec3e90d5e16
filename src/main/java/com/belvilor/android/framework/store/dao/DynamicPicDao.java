package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.DynamicPic;

import java.util.List;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "DYNAMIC_PIC".
 */
public class DynamicPicDao extends BaseDao<DynamicPic, Long> {

    public static final String TABLENAME = "DYNAMIC_PIC";

    /**
     * Properties of entity DynamicPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property NativePic = new Property(1, String.class, "nativePic", false, "NATIVE_PIC");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
    }

    public DynamicPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DynamicPic.class);
    }

    /** Stores the picture as waiting for upload (status 0). */
    public void prepareForUpload(DynamicPic dynamicPic) {
        dynamicPic.status = 0;
        save(dynamicPic);
    }

    /** Marks every stored picture as waiting for upload. */
    public void prepareAllForUpload() {
        List<DynamicPic> pics = getAll();
        for (DynamicPic pic : pics) {
            pic.status = 0;
        }
        updateInTx(pics);
    }
}
