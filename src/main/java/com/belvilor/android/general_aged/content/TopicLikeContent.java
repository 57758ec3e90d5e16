/*
 * Gson response model carrying recommended topics in recomm_topics and a result flag.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

import unnamed.BaseContent;

/**
 * 话题爱好内容
 */
public class TopicLikeContent extends BaseContent {

	@Expose
	public List<Topic> recomm_topics;

	@Expose
	public boolean result;

}
