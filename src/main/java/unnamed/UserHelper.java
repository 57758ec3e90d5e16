/*
 * Builds user records and request URLs, and gates actions behind a login or a bound phone number.
 * buildRequestUrl adds device and user query parameters through appendParam, which never
 * overwrites a key already in the URL. requireLogin and requireLoginOrBind read the current user
 * from Session and return true only when that user may proceed. Otherwise they can open the login
 * or phone-binding screen, either directly or after a confirm dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;
import com.belvilor.android.general_aged.ui.MobilePhoneBindActivity;

import java.net.URLEncoder;

public class UserHelper {

    /**
     * Makes a new record from the listed fields, so a caller can change something such as the
     * profile without touching the original.
     */
    public static UserInfo copyUserInfo(UserInfo userInfo) {
        return new UserInfo(userInfo.id, userInfo.sid, userInfo.uid, userInfo.profile, userInfo.qqNumber, userInfo.token,
                userInfo.source, userInfo.createTime, userInfo.myProfiles, userInfo.firstAccess, userInfo.thirdPratyId,
                userInfo.picAddress, userInfo.nickName, userInfo.signature, userInfo.secret, userInfo.accessToken,
                userInfo.expiresIn, userInfo.last_profile, userInfo.availableTime,
                userInfo.scope, userInfo.pgc_act, userInfo.pgc_modify, userInfo.pgc_cid, userInfo.pgc_status, userInfo.tlsSig, userInfo.fansCount, userInfo.focusCount, userInfo.level, userInfo.starLevel, userInfo.bindMobile);
    }

    /**
     * Both factories set sid to "sid" and source to "00"; this one takes the profile from
     * preferences, the next one takes it from its argument.
     */
    public static UserInfo createDefaultUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.sid = "sid";
        userInfo.createTime = System.currentTimeMillis();
        userInfo.source = "00";
        userInfo.profile = PrefUtil.getProfile();
        return userInfo;
    }

    public static UserInfo createUserInfo(String profile) {
        UserInfo userInfo = new UserInfo();
        userInfo.sid = "sid";
        userInfo.source = "00";
        userInfo.profile = profile;
        userInfo.createTime = System.currentTimeMillis();
        return userInfo;
    }

    public static String buildRequestUrl(String requestUrl) {
        if (StringUtils.isEmpty(requestUrl)) {
            return "";
        }
        String url = requestUrl;
        UserInfo userInfo = null;
        // If the session throws, the user stays null and only the device parameters are added.
        try {
            userInfo = Session.getInstance().getUserInfo();
        } catch (SessionException e) {
        }
        url = appendParam(url, "sid", SidUtil.getSid());
        url = appendParam(url, "time", String.valueOf(System.currentTimeMillis()));
        url = appendParam(url, "appName", AppConfig.APP_NAME);
        url = appendParam(url, "appVersion", WaquApplication.getInstance().getChannel());
        url = appendParam(url, "brand", Build.BRAND);
        // Only the model name is URL-encoded; the other values are appended as they are.
        url = appendParam(url, "mobileInfo", URLEncoder.encode(Build.MODEL));
        url = appendParam(url, "platform", AppConfig.PLATFORM);
        url = appendParam(url, "osVersion", String.valueOf(Build.VERSION.SDK_INT));
        // The phone number and uid are added only for users whose isSidUser is false, and
        // bindMobile is skipped when empty.
        if (null != userInfo && (!userInfo.isSidUser())) {
            if (StringUtils.isNotEmpty(userInfo.bindMobile)) {
                url = appendParam(url, "bindMobile", userInfo.bindMobile);
            }


            url = appendParam(url, "uid", userInfo.uid);
        }
        return url;
    }

    /**
     * Example: "/a" gives "/a?k=v", "/a?" gives "/a?k=v", and "/a?x=1" gives "/a?x=1&k=v". If k
     * already follows a ? or an &, the URL comes back unchanged, so values already in it win.
     */
    private static String appendParam(String url, String key, String value) {
        if (StringUtils.isEmpty(url))
            return url;

        if (url.contains("&" + key + "=") || url.contains("?" + key + "="))
            return url;

        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&"))
                url = url + "&";
            return url + key + "=" + value;
        } else {
            return url + "?" + key + "=" + value;
        }
    }

    /**
     * Returns true for a current user whose isSidUser is false. A missing user or a sid user gives
     * false and, when showLoginPage is set, opens the login screen.
     */
    public static boolean requireLogin(Activity mActivity, String from, boolean showLoginPage) {
        boolean result = true;
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (null == user || user.isSidUser()) {
            if (showLoginPage) {
                LoginControllerActivity.startLogin(mActivity, 1, from, "", "");
            }
            result = false;
        }
        return result;
    }

    /**
     * There are three outcomes. No user, or a sid user, gives false and may start phone login. A
     * user with a bound mobile number gives true. Any other user gives false and may open the
     * binding screen. showLoginPage decides whether any screen opens, showDialog decides whether a
     * confirm dialog comes first, and requireBind is passed on to the phone login.
     */
    public static boolean requireLoginOrBind(Activity mActivity, String from, boolean showLoginPage, boolean requireBind, boolean showDialog) {
        boolean result = true;
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (null == user || user.isSidUser()) {
            if (showLoginPage) {
                if (showDialog) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                    confirmDialog.setMessage("为了保证您的财产安全,提现需要手机号登录");
                    confirmDialog.setPositiveButton("登录", v -> {
                        confirmDialog.dismiss();
                        LoginControllerActivity.startLoginOnlyPhone(mActivity, 1, requireBind, from, "", "");
                    });
                    confirmDialog.setNegativeButton(R.string.app_cancel, v -> {
                        confirmDialog.dismiss();
                    });
                    confirmDialog.show();
                } else {
                    LoginControllerActivity.startLoginOnlyPhone(mActivity, 1, requireBind, from, "", "");
                }

            }
            result = false;
        } else {
            // A bound phone number is the only way this branch returns true.
            if (StringUtils.isNotEmpty(user.bindMobile)) {
                return result;
            }
            if (showLoginPage) {
                if (showDialog) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                    confirmDialog.setMessage("为了保证您的财产安全,提现需要绑定手机号");
                    confirmDialog.setPositiveButton("绑定手机", v -> {
                        confirmDialog.dismiss();
                        MobilePhoneBindActivity.invoke(mActivity, from);
                    });
                    confirmDialog.setNegativeButton(R.string.app_cancel, v -> {
                        confirmDialog.dismiss();
                    });
                    confirmDialog.show();
                } else {
                    MobilePhoneBindActivity.invoke(mActivity, from);
                }

            }
            result = false;
        }
        return result;
    }

    public static boolean requireBindMobile(Activity mActivity, String from, boolean showDialog) {
        // Always shows the login or binding screen when one is needed, and asks the login flow to
        // require binding.
        return requireLoginOrBind(mActivity, from, true, true,showDialog);
    }
}
