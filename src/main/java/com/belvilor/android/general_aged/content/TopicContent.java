/*
 * Topic response model with helpers for fixed topic tabs. Gson fills the exposed topic lists,
 * last_pos, title and tranPlaylists, which reads JSON key transQudan as PlayList lists per string
 * key. getTopicByType builds a Topic for a fixed cid, and isInValidTopic rejects any Topic that
 * lacks a cid or name.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;
import java.util.Map;

import unnamed.StringUtils;
import unnamed.BaseContent;

/**
 * 话题内容信息
 */
public class TopicContent extends BaseContent {

	/**
	 * Tab names and cids are matched in pairs by getTopicByType: 1 all, 2 like, 3 recommended, 4
	 * add, 5 mine, 6 featured.
	 */
	public static final String ADD_TOPIC_NAME = "添加";

	public static final String ADD_TOPIC_CID = "4";

    public static final String ALL_TOPIC_NAME = "全部";

    public static final String ALL_TOPIC_CID = "1";

    public static final String LIKE_TOPIC_NAME = "喜欢";

    public static final String LIKE_TOPIC_CID = "2";

    public static final String RECOMM_TOPIC_NAME = "推荐";

    public static final String MYSELF_TOPIC_NAME = "我的";

    public static final String SUB_TOPIC_NAME = "精选";

    public static final String RECOMM_TOPIC_CID = "3";

    public static final String MYSELF_TOPIC_CID = "5";

    public static final String SUB_TOPIC_CID = "6";

	public final static String BEAUTY = "5350fdaae8912573de7d5177";

	public static final String ACTION_SAVE_TOPIC = "action_save_topic";

	public static final String ACTION_DELETE_TOPIC = "action_delete_topic";

	@Expose
	public int last_pos;

	@Expose
	public List<Topic> topics;

	@Expose
	public List<Topic> childrenTopics;

	@Expose
	public String title;

	@Expose
	@SerializedName("transQudan")
    public Map<String, List<PlayList>> tranPlaylists;

	@Expose
	public List<Topic> dataList;

	/**
	 * Calls equals on cid itself, so a null cid throws NullPointerException. A cid outside 2 to 6
	 * keeps the 全部 name but its own cid, so "9" yields name 全部 with cid "9", while "3" yields 推荐.
	 */
	public static Topic getTopicByType(String cid){
		String name = ALL_TOPIC_NAME;
		if(cid.equals(LIKE_TOPIC_CID)){
			name = LIKE_TOPIC_NAME;
		} else if(cid.equals(RECOMM_TOPIC_CID)){
			name = RECOMM_TOPIC_NAME;
		} else if(cid.equals(ADD_TOPIC_CID)){
			name = ADD_TOPIC_NAME;
		} else if(cid.equals(MYSELF_TOPIC_CID)){
            name = MYSELF_TOPIC_NAME;
        } else if(cid.equals(SUB_TOPIC_CID)){
            name = SUB_TOPIC_NAME;
        }
		Topic t = new Topic();
		t.name = name;
		t.cid = cid;
		return t;
	}

	/**
	 * The null check comes first, so the cid and name reads never run on a null topic.
	 */
	public static boolean isInValidTopic(Topic topic) {
		return topic == null || StringUtils.isEmpty(topic.cid) || StringUtils.isEmpty(topic.name);
	}
}
