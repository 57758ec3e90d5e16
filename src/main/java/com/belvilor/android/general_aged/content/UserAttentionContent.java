/*
 * Gson response model for followed content: topics and cards lists accompanied by the firstSeq and
 * lastSeq strings.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

import unnamed.BaseContent;

public class UserAttentionContent extends BaseContent {

	@Expose
	public String lastSeq;
	@Expose
	public List<Topic> topics;
    @Expose
    public List<CardContent.Card> cards;
    @Expose
    public String firstSeq;
}
