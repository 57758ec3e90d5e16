/*
 * Gson response model for a page of user messages: the data list of UserMsg entries and the
 * lastPos integer, plus string flag constants.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

public class UserMsgContent extends BaseContent {

	/**
	 * Flag strings kept as public constants; nothing in this class reads them.
	 */
	public static final String FLAG_REPLY_MSG = "opinion_r";
	public static final String FLAG_INCOME = "userIncome";
	public static final String FLAG_RENAMEQUDAN_MSG = "renameQudan";
	public static final String FLAG_DIAMOND_MSG = "diamond";
	public static final String FLAG_CASH_MSG = "cash";
	public static final String FLAG_REDIRECT_URL = "redirect";
	public static final String FLAG_CHECK_USER = "userCheck";

	@Expose
	public List<UserMsg> data;
	
	@Expose
	public int lastPos;
	
	/**
	 * One message entry: text fields and ids are all strings, including created, with an optional
	 * CommentContent.Opinion in memberComment.
	 */
	public class UserMsg {

		@Expose
		public String content;
		
		@Expose
		public String action;
		
		@Expose
		public String cid;
		
		@Expose
		public String sId;
		
		@Expose
		public String sType;
		
		@Expose
		public String created;

		@Expose
		public String id;

		@Expose
		public String title;
		
		@Expose
		public String sTitle;
		
		@Expose
		public String clickText;

		@Expose
		public CommentContent.Opinion memberComment;
	}
}
