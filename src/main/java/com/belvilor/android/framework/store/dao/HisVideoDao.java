package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.HisVideo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "HIS_VIDEO".
 */
public class HisVideoDao extends BaseDao<HisVideo, String> {

    public static final String TABLENAME = "HIS_VIDEO";

    /**
     * Properties of entity HisVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Wid = new Property(0, String.class, "wid", true, "WID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property BigImgUrl = new Property(3, String.class, "bigImgUrl", false, "BIG_IMG_URL");
        public final static Property WatchCount = new Property(4, int.class, "watchCount", false, "WATCH_COUNT");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UploadTime = new Property(6, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property FavCount = new Property(7, int.class, "favCount", false, "FAV_COUNT");
        public final static Property FileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Duration = new Property(9, long.class, "duration", false, "DURATION");
        public final static Property SourceType = new Property(10, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Preview = new Property(12, String.class, "preview", false, "PREVIEW");
        public final static Property VideoSize = new Property(13, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Ctag = new Property(14, String.class, "ctag", false, "CTAG");
        public final static Property Loop = new Property(15, boolean.class, "loop", false, "LOOP");
        public final static Property Slow = new Property(16, boolean.class, "slow", false, "SLOW");
        public final static Property Playlist = new Property(17, String.class, "playlist", false, "PLAYLIST");
        public final static Property Cid = new Property(18, String.class, "cid", false, "CID");
        public final static Property PlayUrls = new Property(19, String.class, "playUrls", false, "PLAY_URLS");
        public final static Property DownloadUrlStr = new Property(20, String.class, "downloadUrlStr", false, "DOWNLOAD_URL_STR");
        public final static Property Saved = new Property(21, boolean.class, "saved", false, "SAVED");
        public final static Property AlbumId = new Property(22, String.class, "albumId", false, "ALBUM_ID");
        public final static Property CommentCount = new Property(23, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property Audio = new Property(24, int.class, "audio", false, "AUDIO");
        public final static Property Msec = new Property(25, long.class, "msec", false, "MSEC");
        public final static Property MaxWatchDuration = new Property(26, long.class, "maxWatchDuration", false, "MAX_WATCH_DURATION");
        public final static Property LocalWatch = new Property(27, int.class, "localWatch", false, "LOCAL_WATCH");
    }

    public HisVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HisVideo.class);
    }

    public void saveHisVideo(HisVideo hisVideo) {
        save(hisVideo);
    }
}
