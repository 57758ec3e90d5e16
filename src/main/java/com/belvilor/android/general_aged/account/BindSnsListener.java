/*
 * Callback for the result of a social-account binding request; both methods get back the bind type
 * that was requested.
 */
package com.belvilor.android.general_aged.account;

import com.belvilor.android.general_aged.content.BindSnsContent;

public interface BindSnsListener {

	/* 绑定sns成功*/
	public void onBindSuccess(String bindType, BindSnsContent bindSnsContent);

	/* 绑定sns 失败*/
	public void onBindFail(String bindType);
}
