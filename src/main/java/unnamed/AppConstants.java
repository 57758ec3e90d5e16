/*
 * Holds only static final string and int constants and has no methods: keys for Intent extras and
 * cached preferences, broadcast action names, keys for API base addresses, and Handler message
 * codes. Other classes refer to these names so that a sender and its receiver use the same
 * literal. In the shown code, FavorManager broadcasts ACTION_VIDEO_FAV_CHANGE with the video under
 * EXTRA_VIDEO and posts MSG_WHAT_106 to the main tab handler. RequestParams reads the launch count
 * stored under FLAG_APP_LAUNCH_COUNT, with 1 as the default. Matching is by string value, so
 * renaming a constant is harmless, but changing its value hides anything already stored under the
 * old key and misses receivers still filtering on the old action.
 */
package unnamed;

/**
 * Carries no instance state, since every member is static; it is used only through its constants.
 */
public class AppConstants{
	/***********************常量指需要传递的字符串**************************/
	public static final String EXTRA_DYNAMIC_RID = "extra_dynamic_rid";
	/**
	 * The key text is the lowercase form of the constant name, a pattern most keys here follow but
	 * not all: FLAG_FIRST_LAUNCH, ROOT_TOPIC_SYNC_TIME, PLAYER_IJKPLAY and the PREF_ keys differ,
	 * so always copy the value, not the name.
	 */
	public static final String SOURCE_REFER = "source_refer";
	/**
	 * Same text as the "uid" request parameter that RequestParams adds for signed-in users, though
	 * RequestParams writes that literal directly rather than using this constant.
	 */
	public static final String UID = "uid";
	/**
	 * Bare key with no extra_ prefix, so a reader must look it up with exactly "query".
	 */
	public static final String QUERY = "query";
	public static final String EXTRA_IM_USER = "extra_im_user";
	/**
	 * EXTRA_SNAP and EXTRA_SNAP_ID are different strings, so an object and its id can travel in
	 * one Intent without one overwriting the other.
	 */
	public static final String EXTRA_SNAP = "extra_snap";
	public static final String EXTRA_SNAP_ID = "extra_snap_id";
	public static final String EXTRA_COMMENT = "extra_comment";
	/**
	 * Another bare key without a prefix; its neighbours mix the extra_ prefix and bare names, so
	 * there is no uniform rule to rely on.
	 */
	public static final String DYNAMIC_IC = "dynamic_ic";
	
	/**
	 * This is the platform's broadcast action for an incoming SMS, not an app-local name, so a
	 * receiver filtering on it gets system SMS deliveries rather than an event this app sends
	 * itself.
	 */
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/** 最后一次启动的时间 */
	public static final String FLAG_LATEST_LAUNCH_DATE = "flag_latest_launch_date";
	/** 分拆标志 */
	public static final String SEPARATOR_TILDE = "~";

	/** 赞过我的 更新*/
	public static final String FLAG_UPDATE_PRAISE_MSG_COUNT = "flag_update_praise_msg_count";
	/** 游戏的 图标 */
	public static final String FLAG_UPDATE_GAME_ICON_URL = "flag_update_game_icon_url";
	/** 游戏的 图标 */
	public static final String FLAG_UPDATE_ME_GAME_ICON_URL = "flag_update_me_game_icon_url";
	/**我的消息*/
	public static final String FLAG_UPDATE_MY_MSG = "flag_update_my_msg";
	/**餐券*/
	public static final String FLAG_UPDATE_TICKET_NUMBER = "flag_update_ticket_number";
	/**vip*/
	public static final String FLAG_UPDATE_VIP_TIME = "flag_update_vip_time";
	/**开启推送的 计数员  用于提醒用户打开推送*/
	public static final String FLAG_PUSH_NUMBER = "flag_push_number";
	/**上次通知的 时间*/
	public static final String FLAG_LAST_WATCH_NOTICE_TIME = "flag_last_watch_notice_time";
	/**首次 发送 零膜 的提示*/
	public static final String FLAG_HAS_SHOW_ZEROM_TIP_UP = "flag_has_show_zerom_tip_up";
	/**个人中心获取视频总数的 首次提示*/
	public static final String FLAG_HAS_SHOW_IN_USER_CENTER = "flag_has_show_in_user_center";
	/**播放帮助页 是否显示过*/
	public static final String FLAG_PLAY_GUIDE_SHOWED = "flag_play_guide_showed";
	/**是否需要刷新分类数据*/
	public static final String FLAG_REFRESH_CATEGORY_DATA = "flag_refresh_category_data";
	/**
	 * Undocumented key in the pass-through group; like most of its neighbours, its value is the
	 * lowercase constant name.
	 */
	public static final String FLAG_SAVE_MASTER_CODE = "flag_save_master_code";
	/**应用启动次数*/
	public static final String FLAG_APP_LAUNCH_COUNT = "flag_app_launch_count";
	/** 根话题的子话题个数 */
	public static final String TOPIC_COUNT = "topic_count";
	/** 话题类型 */
	public static final String TOPIC_TYPE = "topic_type";
	/** 单个精选集的视频个数 */
	public static final String PLAYLIST_COUNT = "playlist_count";
	/** 播放界面底部展示级别 */
	public static final String PLAY_LAYER_NUMBER = "play_layer_number";
	/** 精选集类型 */
	public static final String PLAYLIST_TYPE= "playlist_type";
	/** 提醒消息数量 */
	public static final String FLAG_MESSAGE_COUNT = "flag_message_count";

	/***********************常量指需要缓存的字符串**************************/
	/**PGC根话题名称*/
	public static final String FLAG_PGC_ROOT_TOPIC = "flag_pgc_root_topic";
	/**是否需要更新就数据*/
	public static final String FLAG_NEED_UPDATE_OLD_DATA = "flag_need_update_old_data";
	/**是否需要删除所有就数据*/
	public static final String FLAG_NEED_DELETE_ALL_OLD_DATA = "flag_need_delete_all_old_data";
	/**是否是游客身份 判读用户信息是否完整*/
	public static final String FLAG_GUEST_USER_INFO = "flag_guest_user_info";
	/**是否第一次 登录*/
	public static final String FLAG_FIRST_LOGIN = "flag_first_login";
	/**分享类型 判断走哪种 分享流程*/
	public static final String FLAG_SHARE_TYPE = "flag_share_type";
	/**分享类型 资源类型*/
	public static final String FLAG_SHARE_SOURCE_TYPE = "flag_share_source_type";
	/**分享类型 直播的 */
	public static final String FLAG_SHARE_LIVE_LSID = "flag_share_live_lsid";
	/** 展示签到中心 */
	public static final String FLAG_SHOW_SIGN_CENTER = "flag_show_sign_center";
	/** 展示达人收入 */
	public static final String FLAG_SHOW_TALENT_INCOME = "flag_show_talent_income";
	/**不同类型 分享的 基本url  不包括 微博*/
	public static final String FLAG_BASE_SHARE_URL = "flag_base_share_url";
	/**功能插件 赚钱*/
	public static final String SHOW_EARN_MONEY = "show_earn_money";
	/**
	 * Key in the cached-string group; a reader must use exactly "flag_pre_download_url" to find
	 * the value written under it.
	 */
	public static final String FLAG_PRE_DOWNLOAD_URL= "flag_pre_download_url";
	/**主动 删除的 视频*/
	public static final String FLAG_ACTIVE_DELETE_VIDEO = "flag_active_delete_video";
	/**是否检查 数据开始时间*/
	public static final String FLAG_CHECK_READ_TIME = "flag_check_read_time";
	/**抽奖页面地址*/
	public static final String FLAG_LOTTERY_HTML_ADDRESS = "flag_lottery_html_address";
	/**签到提示日期*/
	public static final String FLAG_SIGN_TIP_DAY = "flag_sign_tip_day";
	/**是否开启验证*/
	public static final String SP_VERIFY_OPEN = "sp_verify_open";
	/**
	 * Cached-string key without the flag_ prefix that most keys in this group carry; look-ups must
	 * use this exact text.
	 */
	public static final String AD_CONTROLLER_RESPONSE = "ad_controller_response";

	/***********************Push Msg Action Tag**************************/
	/** 分享成功 */
	public static final String ACTION_SHARE_SUCCESS = "action_share_success";
	/** 分享失败 */
	public static final String ACTION_SHARE_FAIL = "action_share_fail";
	/** 微信登录成功 */
	public static final String ACTION_WX_LOGIN_SUCCESS = "action_wx_login_success";
	/** 微信登录取消 */
	public static final String ACTION_WX_LOGIN_CANCEL = "action_wx_login_cancel";
	/** 微信支付成功 */
	public static final String ACTION_WX_PAY_SUCCESS = "action_wx_pay_success";
	/** 微信支付失败 */
	public static final String ACTION_WX_PAY_FAIL = "action_wx_pay_fail";
	/** 微信支付取消 */
	public static final String ACTION_WX_PAY_CANCEL = "action_wx_pay_cancel";
	/** 精选集变更 */
	public static final String ACTION_PLAYLIST_UPDATE = "action_playlist_update";
	/**
	 * Listed with the broadcast actions but lacks the action_ prefix, so code that filters actions
	 * by prefix would not match it.
	 */
	public static final String ATTEND_RECEIVER = "attend_receiver";
	/**
	 * Distinct from ACTION_WX_PAY_SUCCESS above; the strings differ, so a receiver registered for
	 * one does not get the other.
	 */
	public static final String ACTION_PAY_SUCCESS = "action_pay_success";
	/** 未获焦点时显示大拇指的间隔秒数 */
	public final static String NO_FOCUS_SHOW_HAND_SECOND_INTERVAL="no_focus_show_hand_second_interval";
	/** 申请好友 */
	public static final String ACTION_APPLY_FRIEND = "action_apply_friend";
	/** 接收好友申请被接受 */
	public static final String ACTION_ACCEPT_FRIEND = "action_accept_friend";
	/** 删除好友 */
	public static final String ACTION_CANCEL_FRIEND = "action_cancel_friend";
	/** 更新好友申请提醒数 */
	public static final String ACTION_APPLY_COUNT_CHANGE = "action_apply_count_change";
	/** 消息刷新 */
	public static final String ACTION_IM_MESSAGE_CHANGE = "action_im_message_change";
	/** IM录音开始 */
	public static final String ACTION_IM_VOICE_START = "action_im_voice_start";
	/** IM录音结束 */
	public static final String ACTION_IM_VOICE_STOP = "action_im_voice_stop";
	/** 直播间打开聊天功能 */
	public static final String ACTION_OPEN_LIVE_IM = "action_open_live_im";
	/** 开始上传动态 */
	public static final String START_UPLOAD_DYNAMIC_SUCCESS = "start_upload_dynamic_success";
	/** 上传动态成功 */
	public static final String UPLOAD_DYNAMIC_SUCCESS = "upload_dynamic_success";
	/** 上传动态失败 */
	public static final String UPLOAD_DYNAMIC_FAIL = "upload_dynamic_fail";

	/** 视频收藏改变广播 */
	public static final String ACTION_VIDEO_FAV_CHANGE = "action_video_fav_change";
	/** 文章收藏改变广播 */
	public static final String ACTION_ARTICLE_FAV_CHANGE = "action_article_fav_change";
	/** 广播--更新餐券数量 */
	public static final String ACTION_UPDATE_TICKET_NUMBER = "action_update_ticket_number";
	/** 广播--更新vip时间 */
	public static final String ACTION_UPDATE_VIP_TIME = "action_update_vip_time";
    /**
     * Holds exactly the same text as ACTION_ARTICLE_FAV_CHANGE, so an Intent sent with either
     * constant reaches receivers filtering on either one; changing one value without the other
     * splits them into two actions.
     */
    public static final String ACTION_ARTICLE_FAV_CHANGE_COPY = "action_article_fav_change";
	/**
	 * Extra key in the upload group; its value mirrors the constant name.
	 */
	public static final String UPLOAD_LIVE_PATH = "upload_live_path";
	/**
	 * CURRENT_SIZE and TOTAL_SIZE are separate keys, so both numbers can sit in the same Intent or
	 * store without clashing.
	 */
	public static final String CURRENT_SIZE = "current_size";
	public static final String TOTAL_SIZE = "total_size";


	//历史记录更改时候，是否更改视频ID
	public static final String CHANGE_HISTORY_VIDEO = "change_history_video";
	/** 摘要算法名称 */
	public static final String MD5 = "MD5";
	/** 变量常量值 */
	public static final int VALUE_36 = 36;
	/** 消息 */
	public static final int MSG_WHAT_100 = 100;
	/**
	 * Each message code equals the number in its name, for example MSG_WHAT_101 is 101, so codes
	 * with different suffixes never collide in a shared Handler; no constant here uses 104.
	 */
	public static final int MSG_WHAT_101 = 101;
	public static final int MSG_WHAT_102 = 102;
	public static final int MSG_WHAT_103 = 103;
	public static final int MSG_WHAT_105 = 105;
	/**
	 * MSG_WHAT_106 is the empty message FavorManager.notifyFavorChanged posts to the main tab
	 * callback after a successful add to favourites.
	 */
	public static final int MSG_WHAT_106 = 106;
	/** 标识"#" **/
	public static final String SEPARATOR_HASH = "#";
	/** 标识";"分割 **/
	public static final String SEPARATOR_SEMICOLON = ";";
	/** 标记精选集中视频计数 */
	public static final String PREF_P_C = "sp_p_c";
	/** 标识上次自动播放（在精选集和我喜欢界面有效）的时间 */
	public static final String PREF_Z_V_C = "sp_z_v_c";
	/** 标识上次弹出播放年龄选择框的时间 */
	public static final String PREF_K_V_C = "sp_k_v_c";
	/** 标识搜索栏问题图标点击时间 */
	public static final String PREF_R_T_C = "sp_r_t_c";
	/** 设置听一听 */
	public static final String PREF_P_H_O_D = "sp_p_h_o_d";
	/** 播放片头广告 */
	public static final String PLAY_I_T = "play_i_t";
	/** 是否开启广告 */
	public static final String SP_AD_SWITCH = "sp_ad_switch";
	/**
	 * 快捷回复开场白的个数
	 */
	public static final String COMMENT_OPINION_COUNT = "comment_opinion_count";
	/**
	 * 是否显示直播标签
	 */
	public static final String SP_SHOW_LIVE_TAB = "sp_show_live_tab";
    /**
     * 显示片头广告倒计时
     */
    public static final String SP_SHOW_PRE_VIDEO = "sp_show_pre_video";
    /**
     * 显示片头广告及后续倒计时
     */
    public static final String SP_SHOW_CONTINUE_PRE_VIDEO = "sp_show_continue_pre_video";
	/**
	 * 是否引导查找下载视频
	 */
	public static final String SP_GUIDE_FIND_DOWNLOAD_VIDEO = "sp_guide_find_download_video";
	/**
	 * 播放指引是否显示过
	 */
	public static final String FLAG_Z_P_S_T = "flag_z_p_s_t";
	/**
	 * 阿汪币总数量
	 */
	public static final String SP_TOTAL_WACOIN = "sp_total_wacoin";
	/**
	 * 不同粉丝数量
	 */
	public static final String SP_DIFF_LIVE_FANS_COUNT = "sp_diff_live_fans_count";
	/**
	 * 申请数量
	 */
	public static final String SP_APPLY_COUNT = "sp_apply_count";
	/**
	 * 申请价格
	 */
	public static final String SP_APPLY_PRICE = "sp_apply_price";
	/**
	 * 开启视频
	 */
	public static final String SP_OPEN_VIDEO_TIMESTAMP = "sp_open_video_timestamp";
	/**
	 * 允许探测大小
	 */
	public static final String SP_PLAY_PROBESIZE = "sp_play_probesize";
	/**
	 * wifi播放分辨率
	 */
	public static final String SP_WIFI_PLAY_RESOLUTION = "sp_wifi_play_resolution";
	/**
	 * 文明用语
	 */
	public static final String SP_SECURITY_CONTENT = "sp_security_content";

	/**
	 * 不同渠道隐私分享功能
	 */
	public static final String SP_JP_SHARE_ABLE= "sp_jp_share_able";
	/** 产品渠道 */
	public static final String GENERAL_CHILD = "general_child";
	/**
	 * Channel names alongside GENERAL_CHILD; the four strings are all different, so an equality
	 * test against one never matches another.
	 */
	public static final String GENERAL_MEN = "general_men";
	public static final String GENERAL_WOMEN = "general_women";
	public static final String GENERAL_AGED = "general_aged";
	/** 消息编码 */
	public static final int MSG_WHAT_107 = 107;
	/**
	 * Continues the message codes after MSG_WHAT_107, with gaps such as 108 to 116; each value
	 * again equals its suffix, so a new code only needs a number not yet used here.
	 */
	public static final int MSG_WHAT_117 = 117;
	public static final int MSG_WHAT_119 = 119;
	public static final int MSG_WHAT_120 = 120;
	public static final int MSG_WHAT_123 = 123;
	public static final int MSG_WHAT_126 = 126;
	public static final int MSG_WHAT_129 = 129;
	public static final int MSG_WHAT_130 = 130;
	public static final int MSG_WHAT_131 = 131;
	public static final int MSG_WHAT_133 = 133;
	public static final int MSG_WHAT_134 = 134;
	public static final int MSG_WHAT_135 = 135;
	public static final int MSG_WHAT_136 = 136;
	/**
	 * Jumps from 136 to 143; the numbers in between are unused by any constant in this class.
	 */
	public static final int MSG_WHAT_143 = 143;
	public static final int MSG_WHAT_147 = 147;
	public static final int MSG_WHAT_148 = 148;
	public static final int MSG_WHAT_149 = 149;
	public static final int MSG_WHAT_150 = 150;
	public static final int MSG_WHAT_151 = 151;
	public static final int MSG_WHAT_152 = 152;
	public static final int MSG_WHAT_153 = 153;
	public static final int MSG_WHAT_154 = 154;
	public static final int MSG_WHAT_155 = 155;
	/**
	 * Plain number 2048, which is 2 to the 11th power, placed among the message codes but not
	 * named as one.
	 */
	public static final int VALUE_2048 = 2048;

	/**用户与活动 未读消息*/
	public static final String TYPE_GROUP_UNREAD_COUNT= "type_group_unread_count";
	/**
	 * Separate key from TYPE_GROUP_UNREAD_COUNT, so the two unread counts are stored and read
	 * independently.
	 */
	public static final String TYPE_WAQU_UNREAD_COUNT= "type_waqu_unread_count";

	/** 变量常量值 */
	public static final int VALUE_0 = 0;

	/** 性别 */
	public static final String MAN = "man";
	/**
	 * Paired with MAN; the two strings differ, so a stored value matches exactly one of them.
	 */
	public static final String LADY = "lady";

	/** 推送 */
	/**
	 * 推送绑定cid 标识
	 */
	public static final String PUSH_BIND_CID_VALUE = "push_bind_cid_value";
	/**
	 * 个推标识是否绑定成功
	 */
	public static final String PUSH_IDENTIFIER_BINDED = "push_identifier_binded";
	/**
	 * 直播lsid
	 */
	public static final String LIVE_LSID = "live_lsid";
	/**
	 * 裁切头像路径
	 */
	public static final String CROP_IMG_PATH = "crop_img_path";
	/**
	 * 是否显示置顶评论
	 */
	public static final String SHOW_TOP_COMMENT = "show_top_comment";
	/**
	 * 打赏阿汪币是否停止
	 */
	public static final String WACOIN_SEND_PAUSE = "wacoin_send_pause";
	/**
	 * 我的页面打赏入口地址及标题
	 */
	public static final String TAB_ME_REWARD_URL = "tab_me_reward_url";
	/**
	 * Kept next to TAB_ME_REWARD_URL so the entry's address and its label are stored under
	 * separate keys.
	 */
	public static final String TAB_ME_REWARD_TITLE = "tab_me_reward_title";
	/**
	 * 是否开启游客聊天"live_guest_chat_on"
	 */
	public static final String LIVE_GUEST_CHAT_ON = "live_guest_chat_on";
	/**
	 * 本地视频优先播放"local_play_first"
	 */
	public static final String LOCAL_PLAY_FIRST = "local_play_first";
	/**
	 * 使用ijkplayer播放 type:string,value:true/false
	 */
	public static final String PLAYER_IJKPLAY = "ijkplay";

	/** 修改昵称 */
	public static final String TYPE_MODIFY_NICKNAME = "type_modify_nickname";
	/** 修改简介 */
	public static final String TYPE_MODIFY_DESC = "type_modify_desc";
	/** 用户登录后的当前日期 */
	public static final String LOGIN_REMINDER_LAST_DATE = "login_reminder_last_date";
	/**保存高德地图回调回来的经纬度 数据*/
	public static final String AMAP_LOCATION_INFO = "amap_location_info";
	/** 变量常量值 */
	public static final int VALUE_1 = 1;
	/**
	 * VALUE_0 through VALUE_3 each equal the number in their name.
	 */
	public static final int VALUE_2 = 2;
	public static final int VALUE_3 = 3;
	/** API地址键 */
	public static final String URL_WAQU_API = "url_waqu_api";
	/**
	 * These are keys naming where each API base address is stored, not the addresses themselves;
	 * the real value must be looked up under the key.
	 */
	public static final String URL_FEEDBACK_API = "url_feedback_api";
	public static final String URL_OP_API = "url_op_api";
	public static final String URL_STATIC_API = "url_static_api";
	public static final String URL_IMG_API= "url_img_api";
	public static final String URL_APP_UPDATE_API= "url_app_update_api";
	public static final String URL_PICSTAT_API= "url_picstat_api";
	public static final String URL_STAT_API = "url_stat_api";
	public static final String URL_M_API = "url_m_api";
	/**
	 * Last of the URL keys; each follows the url_*_api pattern, with the middle part naming the
	 * service.
	 */
	public static final String URL_WAP_API = "url_wap_api";

	/** extra标识-->视频、话题、文章 **/
	public static final String EXTRA_VIDEO = "extra_video";
	/**
	 * EXTRA_VIDEO is the extra under which FavorManager attaches the changed Video to
	 * ACTION_VIDEO_FAV_CHANGE. EXTRA_ARTICLE and EXTRA_ARTICLES are different keys, so a single
	 * article and a list can travel together.
	 */
	public static final String EXTRA_ARTICLE = "extra_article";
	public static final String EXTRA_ARTICLES = "extra_articles";
	public static final String EXTRA_MESSAGE = "extra_message";
	/**
	 * Key in the extra group whose value mirrors the constant name.
	 */
	public static final String EXTRA_TOPIC_CHANGE_LIKE = "extra_topic_change_like";
	/**extra标识-->精选集**/
	public static final String EXTRA_PLAYLIST = "extra_playlist";
	/**extra标识-->话题**/
	public static final String EXTRA_TOPIC = "extra_topic";
	/** extra标识-->主播 **/
	public static final String EXTRA_ANCHOR = "extra_anchor";
	/** extra标识-->动态 **/
	public static final String EXTRA_DYNAMIC = "extra_dynamic";

	/** 第一次打开应用标示 */
	public static final String FLAG_FIRST_LAUNCH = "first_launch";
	/** 首次启动视频 */
	public static final String FLAG_LAUNCH_VIDEO_WID = "flag_launch_video_wid";
	/** 首次启动视频话题 */
	public static final String FLAG_LAUNCH_VIDEO_PID = "flag_launch_video_pid";
	/** 视频分类修改标志位 */
	public static final String FLAG_VIDEO_CATEGORY = "flag_video_category";
	/** 无图模式标示 */
	public static final String FLAG_MOBILE_LOAD_PIC_SWITCH = "flag_mobile_load_pic_switch";
	/** 是否接受推送通知标志位 */
	public static final String FLAG_PUSH_NOTICE = "flag_push_notice";
	/** 意见箱缓存"反馈人的联系方式"标志位 */
	public static final String FLAG_FEEDBACK_CONTACT = "flag_feedback_contact";
	/** 是否拉取意见箱信息标志位 */
	public static final String FLAG_FETCH_FEEDBACK_INFO = "flag_fetch_feedback_info";
	/** 是否显示下载提醒标志位 */
	public static final String FLAG_KEEP_DOWN_NOTICE = "flag_keep_down_notice";
	/** 是否开启后台播放 */
	public static final String FLAG_OPEN_AUDIO_FLOAT = "flag_open_audio_float";
	/** 是否开启屏幕自动旋转 */
	public static final String FLAG_PRE_AUTO_ROTATE = "flag_pre_auto_rotate";
	/**
	 * Value lacks the flag_ prefix used by the surrounding flags; stored data under it must be
	 * read with "app_root_topic_ids" exactly.
	 */
	public static final String APP_ROOT_TOPIC_IDS = "app_root_topic_ids";
	/** 根话题同步时间 */
	public static final String ROOT_TOPIC_SYNC_TIME = "root_topic_synch_time";
	/** 是否开启美拍角标(切换判断) */
	public static final String FLAG_SWITCH_CHILD_COUNT = "flag_switch_child_count";
	/** 是否开启美拍消息中心(切换判断) */
	public static final String FLAG_SWITCH_SHOW_CHILD_COUNT = "flag_switch_show_child_count";
	/** 同步token标志位 */
	public static final String FLAG_SYNC_DATA_RESULT = "flag_sync_data_result";
	/** 上个版本的CODE，升级时对数据做处理 */
	public static final String FLAG_OLD_VERSION_CODE = "flag_old_version_code";
	/** 需要同步的转码精选集 */
	public static final String SYNC_TRAN_PL = "sync_tran_pl";
	/** 播放分辨率设置 */
	public static final String FLAG_PLAY_RESOLUTION = "flag_play_resolution";
	/** 是否第一次进入喜欢话题 */
	public static final String FLAG_FIRST_ENTER_TOPIC = "flag_first_enter_topic";
	/** 是否第一次进入喜欢精选集 */
	public static final String FLAG_FIRST_ENTER_PLAYLIST = "flag_first_enter_playlist";
	/** 是否第一次历史记录 */
	public static final String FLAG_FIRST_ENTER_HIS_VIDEO = "flag_first_enter_his_video";
	/** 同步token标志位 */
	public static final String FLAG_SYNC_DATA_STATUS = "flag_sync_data_status";
	/** 服务器返回的未同步的历史记录标记 */
	public static final String FLAG_UID_UNSYNC_HIS_DATA = "flag_uid_unsync_his_data";
	/** 服务器返回的未同步的喜欢记录标记 */
	public static final String FLAG_UID_UNSYNC_TOPIC_DATA = "flag_uid_unsync_topic_data";
	/** 文章页面缩放比例 */
	public static final String FLAG_ARTICLE_TEXT_ZOOM = "flag_article_text_zoom";
	/** 已点过WiFi按钮 */
	public static final String FLAG_SWITCH_MOBILE_PLAY = "flag_switch_mobile_play";
	/** 上传本地更新后的视频ID是否成功 */
	public static final String FLAG_UPLOAD_LOCAL_WIDS_SUCCESS = "flag_upload_local_wids_success";
	/** 普通版的boot标志位 */
	public static final String FLAG_BOOTSTRAP_GENERAL = "flag_bootstrap_general";
	/** 精选集的boot标志位 */
	public static final String FLAG_BOOTSTRAP_GENERAL_PL = "flag_bootstrap_general_pl";
	/** 专辑的boot标志位 */
	public static final String FLAG_BOOTSTRAP_GENERAL_ALBUM = "flag_bootstrap_general_album";
	/** 精选集的离线boot标志位 */
	public static final String FLAG_BOOTSTRAP_GENERAL_OFFLINE_PL = "flag_bootstrap_general_offline_pl";
	/** 专辑的离线boot标志位 */
	public static final String FLAG_BOOTSTRAP_GENERAL_OFFLINE_ALBUM = "flag_bootstrap_general_offline_album";
	/** 需要从VideoDB中更新WID信息 */
	public static final String FLAG_NEED_UPLOAD_LOCAL_WIDS_FOR_UPDATE = "flag_need_upload_local_wids_for_update";
	/** 搜索热词标志位 */
	public static final String FLAG_HOT_KEYS = "flag_hot_keys";
	/** 推荐页面上次请求数据的时间标记 */
	public static final String FLAG_LAST_REQUEST_HOME_DATA = "flag_last_request_home_data";
	/** 推送更新喜欢 */
	public static final String FLAG_UPDATE_VIDEO_COUNT = "flag_update_video_count";
	/** 动态数更新 */
	public static final String FLAG_UPDATE_DYNAMIC_COUNT = "flag_update_dynamic_count";
	/**动态消息数更新*/
	public static final String FLAG_UPDATE_DYNAMIC_MSG_COUNT = "flag_update_dynamic_msg_count";
	/**动态消息图片更新*/
	public static final String FLAG_UPDATE_DYNAMIC_MSG_PIC= "flag_update_dynamic_msg_pic";
	/** 评论消息数更新 */
	public static final String FLAG_UPDATE_COMMENT_MSG_COUNT = "flag_update_comment_msg_count";
}
