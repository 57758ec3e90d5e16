/*
 * A serializable notice record whose fields are exposed to Gson. The CLI_TYPE constants name the
 * cliType values defined in code, but cliType is a plain string, so other values are not rejected
 * here.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MsgNotice implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	public static final String CLI_TYPE_QUESTION = "question";
	public static final String CLI_TYPE_TASK = "task";
	public static final String CLI_TYPE_PUPIL = "pupil";
	public static final String CLI_TYPE_POCKET = "pocket";

	@Expose
	public long created;
	@Expose
	public String id;
	@Expose
	public String cliType;
	@Expose
	public String title;
	@Expose
	public String content;
	@Expose
	public String subTitle;
	@Expose
	public String uid;
	@Expose
	public String red;
}
