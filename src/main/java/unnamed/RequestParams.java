/*
 * Builds the ordered name/value list sent with an API request. The constructor pre-fills platform,
 * app, session, device, network and launch-count fields, plus a timestamp and a signature derived
 * from that timestamp. addParam then appends caller fields after them.
 */
package unnamed;

import android.os.Build;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.CoreUtil;
import com.belvilor.android.general_aged.WaquApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	public static final int DEFAULT_PAGE_SIZE = 20;
	public static final int DEFAULT_LARGE_PAGE_SIZE = 30;
	public static final String KEY_SIZE = "size";
	public static final String KEY_START = "start";
	public static final String KEY_OFFSET = "offset";

	/**
	 * An ordered list, so fields keep insertion order and duplicate names are allowed.
	 */
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

	public RequestParams() {
		params.add(new BasicNameValuePair("platform", AppConfig.PLATFORM));
		params.add(new BasicNameValuePair("appName", AppConfig.APP_NAME));
		params.add(new BasicNameValuePair("sid", SidUtil.getSid()));

		UserInfo user = Session.getInstance().getCurUserInfo();
		// uid is added only when a user exists and is not a sid-only user, so anonymous requests
		// carry just sid.
		if (user != null && !user.isSidUser()) {
			params.add(new BasicNameValuePair("uid", user.uid));
		}
		params.add(new BasicNameValuePair("partner", AppConfig.PARTNER));
		// appVersion is filled from getChannel(), the same value passed into the ak signature
		// below.
		params.add(new BasicNameValuePair("appVersion", WaquApplication.getInstance().getChannel()));
		params.add(new BasicNameValuePair("brand", Build.BRAND));
		params.add(new BasicNameValuePair("model", Build.MODEL));
		params.add(new BasicNameValuePair("isWifi", NetworkUtil.isWifi() ? "true" : "false"));
		params.add(new BasicNameValuePair("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
		// Falls back to 1 when no launch count is stored.
		params.add(new BasicNameValuePair("lhNum", String.valueOf(PrefUtil.getInt(AppConstants.FLAG_APP_LAUNCH_COUNT, 1))));
		// ts is in Unix seconds; for example, 1,000,000,123 ms gives 1,000,000. The same value
		// feeds ak, so both fields agree.
		long time = System.currentTimeMillis() / 1000L;
		params.add(new BasicNameValuePair("ts", String.valueOf(time)));
		params.add(new BasicNameValuePair("ak", CoreUtil.as(time, SidUtil.getSid(),
				AppConfig.PLATFORM, WaquApplication.getInstance().getChannel(),
				AppConfig.APP_NAME)));
	}

	/**
	 * Entries are appended, never replaced; adding an existing key gives two pairs with that name.
	 */
	public void addParam(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	public void addParam(String key, long value) {
		params.add(new BasicNameValuePair(key, String.valueOf(value)));
	}

	public void addParam(String key, int value) {
		params.add(new BasicNameValuePair(key, String.valueOf(value)));
	}

	public void addParam(String key, double value) {
		params.add(new BasicNameValuePair(key, String.valueOf(value)));
	}

	/**
	 * Returns the live list, so changes made through it also change this object.
	 */
	public List<NameValuePair> getParams() {
		return params;
	}

	/**
	 * Also removes the constructor's common fields and signature, not only fields added by
	 * callers.
	 */
	public void clearParams() {
		params.clear();
	}
}
