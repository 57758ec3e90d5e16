package com.belvilor.android.general_aged.live.txy;

import android.app.Activity;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;
import com.belvilor.android.general_aged.ui.MobilePhoneBindActivity;

import java.util.Arrays;

import unnamed.JsonUtil;
import unnamed.PrefUtil;
import unnamed.StringUtils;

/**
 * The login / phone-binding gate of the interactive screens (messages and the like). The server
 * names, in the user's compelBindMobile, the scenes that need a bound phone.
 */
public class LiveUtil {

	private static final String KEY_COMPEL_BIND_MOBILE = "flag_compel_bind_mobile";

	/** Keeps the scenes that need a bound phone (null: none). */
	public static void saveBindMobileState(String[] compelBindMobile) {
		PrefUtil.putString(KEY_COMPEL_BIND_MOBILE, compelBindMobile == null ? "" : JsonUtil.toJson(compelBindMobile));
	}

	private static boolean needBindMobile(String scene) {
		String saved = PrefUtil.getString(KEY_COMPEL_BIND_MOBILE, "");
		if (StringUtils.isEmpty(saved) || StringUtils.isEmpty(scene)) {
			return false;
		}
		String[] scenes = JsonUtil.fromJson(saved, String[].class);
		return scenes != null && Arrays.asList(scenes).contains(scene);
	}

	/**
	 * Returns true when the caller has to stop: a guest is sent to the login page (with loginTip
	 * and spos), a user without a bound phone, where the scene asks for one, to the binding page.
	 * Returns false for a user who may go on.
	 */
	public static boolean loginAndBindPhone(Activity activity, int showType, String refer, String loginTip,
											String spos, String scene) {
		UserInfo user = Session.getInstance().getCurUserInfo();
		if (user == null || user.isSidUser()) {
			LoginControllerActivity.startLogin(activity, showType, refer, loginTip, spos);
			return true;
		}
		if (StringUtils.isEmpty(user.bindMobile) && needBindMobile(scene)) {
			MobilePhoneBindActivity.invoke(activity, refer);
			return true;
		}
		return false;
	}
}
