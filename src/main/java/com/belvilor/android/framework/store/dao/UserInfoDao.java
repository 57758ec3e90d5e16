package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.model.UserInfo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.DaoSession;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends BaseDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Profile = new Property(3, String.class, "profile", false, "PROFILE");
        public final static Property QqNumber = new Property(4, long.class, "qqNumber", false, "QQ_NUMBER");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property MyProfiles = new Property(8, String.class, "myProfiles", false, "MY_PROFILES");
        public final static Property FirstAccess = new Property(9, boolean.class, "firstAccess", false, "FIRST_ACCESS");
        public final static Property ThirdPratyId = new Property(10, String.class, "thirdPratyId", false, "THIRD_PRATY_ID");
        public final static Property PicAddress = new Property(11, String.class, "picAddress", false, "PIC_ADDRESS");
        public final static Property NickName = new Property(12, String.class, "nickName", false, "NICK_NAME");
        public final static Property Signature = new Property(13, String.class, "signature", false, "SIGNATURE");
        public final static Property Secret = new Property(14, String.class, "secret", false, "SECRET");
        public final static Property AccessToken = new Property(15, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property ExpiresIn = new Property(16, long.class, "expiresIn", false, "EXPIRES_IN");
        public final static Property Last_profile = new Property(17, String.class, "last_profile", false, "LAST_PROFILE");
        public final static Property AvailableTime = new Property(18, long.class, "availableTime", false, "AVAILABLE_TIME");
        public final static Property Scope = new Property(19, int.class, "scope", false, "SCOPE");
        public final static Property Pgc_act = new Property(20, boolean.class, "pgc_act", false, "PGC_ACT");
        public final static Property Pgc_modify = new Property(21, boolean.class, "pgc_modify", false, "PGC_MODIFY");
        public final static Property Pgc_cid = new Property(22, String.class, "pgc_cid", false, "PGC_CID");
        public final static Property Pgc_status = new Property(23, int.class, "pgc_status", false, "PGC_STATUS");
        public final static Property TlsSig = new Property(24, String.class, "tlsSig", false, "TLS_SIG");
        public final static Property FansCount = new Property(25, int.class, "fansCount", false, "FANS_COUNT");
        public final static Property FocusCount = new Property(26, int.class, "focusCount", false, "FOCUS_COUNT");
        public final static Property Level = new Property(27, int.class, "level", false, "LEVEL");
        public final static Property StarLevel = new Property(28, int.class, "starLevel", false, "STAR_LEVEL");
        public final static Property BindMobile = new Property(29, String.class, "bindMobile", false, "BIND_MOBILE");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserInfo.class);
    }
}
