package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.Feedback;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "FEEDBACK".
 */
public class FeedbackDao extends BaseDao<Feedback, Long> {

    public static final String TABLENAME = "FEEDBACK";

    /**
     * Properties of entity Feedback.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
        public final static Property PageSource = new Property(2, String.class, "pageSource", false, "PAGE_SOURCE");
        public final static Property FeedbackType = new Property(3, int.class, "feedbackType", false, "FEEDBACK_TYPE");
        public final static Property SessId = new Property(4, String.class, "sessId", false, "SESS_ID");
        public final static Property MessageId = new Property(5, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Contact = new Property(6, String.class, "contact", false, "CONTACT");
        public final static Property PreInfoIds = new Property(7, String.class, "preInfoIds", false, "PRE_INFO_IDS");
        public final static Property VideoWid = new Property(8, String.class, "videoWid", false, "VIDEO_WID");
        public final static Property VideoTitle = new Property(9, String.class, "videoTitle", false, "VIDEO_TITLE");
        public final static Property VideoUrl = new Property(10, String.class, "videoUrl", false, "VIDEO_URL");
    }

    public FeedbackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Feedback.class);
    }
}
