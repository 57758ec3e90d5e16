package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.UploadingVideo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "UPLOADING_VIDEO".
 */
public class UploadingVideoDao extends BaseDao<UploadingVideo, Long> {

    public static final String TABLENAME = "UPLOADING_VIDEO";

    /**
     * Properties of entity UploadingVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Wid = new Property(1, String.class, "wid", false, "WID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property VideoPath = new Property(4, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoImgPath = new Property(5, String.class, "videoImgPath", false, "VIDEO_IMG_PATH");
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Size = new Property(7, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(9, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UploadTime = new Property(10, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property IsLocal = new Property(12, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property IsHaveUploaded = new Property(13, boolean.class, "isHaveUploaded", false, "IS_HAVE_UPLOADED");
        public final static Property Cause = new Property(14, String.class, "cause", false, "CAUSE");
        public final static Property Playlist = new Property(15, String.class, "playlist", false, "PLAYLIST");
        public final static Property Cid = new Property(16, String.class, "cid", false, "CID");
        public final static Property WatchCount = new Property(17, int.class, "watchCount", false, "WATCH_COUNT");
        public final static Property FavCount = new Property(18, int.class, "favCount", false, "FAV_COUNT");
    }

    public UploadingVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UploadingVideo.class);
    }

    /**
     * Server rows shown beside the local ones were never stored and have no key: deleting one
     * leaves the table as it is.
     */
    @Override
    public void delete(UploadingVideo entity) {
        if (entity.id != null) {
            super.delete(entity);
        }
    }
}
