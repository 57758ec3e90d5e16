/*
 * Gson response model for pinning a comment to the top: a message, a success flag, the
 * minWadiamond integer and an ImExtUserInfo payload in imMsg.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.im.model.ImExtUserInfo;

import unnamed.BaseContent;

/**
 * 评论置顶内容
 */
public class TopCommentContent extends BaseContent {
	@Expose
	public String msg;
	@Expose
	public boolean success;
	@Expose
	public int minWadiamond;
	@Expose
	public ImExtUserInfo imMsg;
}
