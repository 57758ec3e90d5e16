/*
 * Gson response model for a share request: a message and success flag, plus optional picture and
 * H5 share payloads in sharePic and shareH5.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.model.ShareH5;
import com.belvilor.android.general_aged.model.SharePic;

import unnamed.BaseContent;

/**
 * 分享内容信息
 */
public class ShareContent extends BaseContent {

	@Expose
	public String msg;
	@Expose
	public boolean success;

	@Expose
	public SharePic sharePic;

	@Expose
	public ShareH5 shareH5;
}
