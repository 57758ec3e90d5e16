/*
 * Represents a signed-in user account: login source and tokens, profile, social counters and
 * creator settings, mostly filled by Gson through @Expose fields. Two checks derive account traits
 * from the stored strings. isSidUser treats a missing uid or a "00" source as a sid account, and
 * isAdult treats every profile except "general_child" as adult.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.BaseUserInfo;
import unnamed.StringUtils;

/**
 * 
 * @ClassName: UserInfo
 * @Description: 用户
 * 
 */
public class UserInfo extends BaseUserInfo {

	private static final long serialVersionUID = -1227939717518142102L;

	/**
	 * Codes compared against source; only USER_TYPE_SID is read within this class.
	 */
	public static final String USER_TYPE_SID = "00";
	public static final String USER_TYPE_QQ = "01";
	public static final String USER_TYPE_WX = "02";
	public static final String USER_TYPE_SNWB = "03";
	public static final String USER_TYPE_ALI = "04";

	public Long id;
	@Expose
	public String sid;
	@Expose
	public String uid;
	// 用户类型
	@Expose
	public String profile;
	@Expose
	public long qqNumber;
	@Expose
	public String token;
	// 用户来源
	@Expose
	public String source;
	@Expose
	public long createTime;
	//我的专属的数据
	public String myProfiles;
	@Expose
	public boolean firstAccess;

	@Expose
	public int noticeCount;

	@Expose
	public String city;

	@Expose
	public String gender;

	@Expose
	public String thirdPratyId;

	@Expose
	public String picAddress;

	@Expose
	public String nickName;

	/**
	 * Stored as signature but read from and written to the JSON key "introduce".
	 */
	@Expose
	@SerializedName("introduce")
	public String signature;

	@Expose
	public String secret;

	@Expose
	public String accessToken;

	@Expose
	public long expiresIn;

	@Expose
	public String last_profile;

	@Expose
	public long availableTime;

	@Expose
	public int scope;

	@Expose
	public boolean pgc_act;

	@Expose
	public boolean pgc_modify;

	@Expose
	public String pgc_cid;

	/**
	 * Starts at 1 under the no-argument and id constructors, which also applies when Gson builds
	 * the object through the no-argument constructor and the JSON omits the key. The full
	 * constructor overwrites it.
	 */
	@Expose
	public int pgc_status = 1;

	@Expose
	public boolean havePay;

	@Expose
	public long payWadiamond;


	@Expose
	public String bindMobile;

	@Expose
	public String[] compelBindMobile;


	@Expose
	public int trendsCount;

	@Expose
	public int fansCount;
	@Expose
	public int focusCount;

	@Expose
	public int level;

	@Expose
	public int starLevel;

	@Expose
	public String tlsSig;

	//是否为直播创建者
	public boolean isLiveCreater;


	public UserInfo() {

	}

	public UserInfo(Long id) {
		this.id = id;
	}

	/**
	 * Sets each argument to the field of the same name. noticeCount, city, gender, havePay,
	 * payWadiamond, compelBindMobile, trendsCount and isLiveCreater are not parameters and keep
	 * their defaults.
	 */
	public UserInfo(Long id, String sid, String uid, String profile,
					long qqNumber, String token,  String source,
					long createTime, String myProfiles, boolean firstAccess, String thirdPratyId,
					String picAddress,String nickName,String signature,String secret,String accessToken,long expiresIn,String last_profile,long availableTime,int scope,boolean pgc_act,
					boolean pgc_modify,String pgc_cid,int pgc_status,String tlsSig, int fansCount, int focusCount, int level, int starLevel, String bindMobile) {
		this.id = id;
		this.sid = sid;
		this.uid = uid;
		this.profile = profile;
		this.qqNumber = qqNumber;
		this.token = token;
		this.source = source;
		this.createTime = createTime;
		this.myProfiles = myProfiles;
		this.firstAccess = firstAccess;
		this.thirdPratyId = thirdPratyId;
		this.picAddress = picAddress;
		this.nickName = nickName;
		this.signature = signature;
		this.secret = secret;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
		this.last_profile = last_profile;
		this.availableTime = availableTime;
		this.scope = scope;
		this.pgc_act = pgc_act;
		this.pgc_modify = pgc_modify;
		this.pgc_cid = pgc_cid;
		this.pgc_status = pgc_status;
		this.tlsSig = tlsSig;
		this.fansCount = fansCount;
		this.focusCount = focusCount;
		this.level = level;
		this.starLevel = starLevel;
		this.bindMobile = bindMobile;
	}

	public boolean isSidUser() {
		// Either condition suffices. A user with an empty uid counts as sid whatever the source,
		// and a user with a uid counts as sid only when source is "00".
		return StringUtils.isEmpty(uid) || USER_TYPE_SID.equals(source);
	}

	public boolean isAdult(){
		// A null profile also counts as adult, because the constant is the receiver of equals.
		return !"general_child".equals(profile);
	}
}
