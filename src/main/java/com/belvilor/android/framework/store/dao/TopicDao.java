package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.Topic;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "TOPIC".
 */
public class TopicDao extends BaseDao<Topic, String> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Cid = new Property(0, String.class, "cid", true, "CID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property LastUpdate = new Property(2, long.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property VideoCount = new Property(3, int.class, "videoCount", false, "VIDEO_COUNT");
        public final static Property LikeCount = new Property(4, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property Liked = new Property(5, boolean.class, "liked", false, "LIKED");
        public final static Property Headline = new Property(6, boolean.class, "headline", false, "HEADLINE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Ver = new Property(8, int.class, "ver", false, "VER");
        public final static Property Seq = new Property(9, int.class, "seq", false, "SEQ");
        public final static Property Cf = new Property(10, String.class, "cf", false, "CF");
        public final static Property Ctag = new Property(11, String.class, "ctag", false, "CTAG");
    }

    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Topic.class);
    }

    /** The followed topics (status 1) in their order (seq): the user's topics. */
    @Override
    public java.util.List<Topic> getAll() {
        return queryBuilder().where(Properties.Status.eq(1)).orderAsc(Properties.Seq).list();
    }

    /** Whether the stored topic with this cid is followed (Topic.isLiked); false when not stored. */
    public boolean isLiked(String cid) {
        Topic topic = load(cid);
        return topic != null && topic.isLiked();
    }
}
