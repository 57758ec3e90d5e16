/*
 * Gson response model for user info: a message and success flag, the UserInfo, registration and
 * forced mobile binding flags, and the bound number.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.UserInfo;

import unnamed.BaseContent;

public class UserInfoContent extends BaseContent {

	@Expose
	public String msg;
	@Expose
	public boolean success;
	
	@Expose
	public UserInfo user;
	
	@Expose
	public boolean isRegister;
	
	@Expose
	public boolean isCompelBindMobile;
	
	@Expose
	public String bindMobile;
}
