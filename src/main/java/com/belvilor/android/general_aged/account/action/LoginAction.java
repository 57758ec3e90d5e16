/*
 * Logs in with third-party account data and parses the reply into UserInfo. It then settles which
 * profile the user lands on before handing the result to the listener. Errors and auth failures go
 * to separate listener methods, each carrying the code it received. isLegalProfile and
 * initLoginTip are static helpers that work without any request.
 */
package com.belvilor.android.general_aged.account.action;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.account.IAccountAction;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.PrefUtil;
import unnamed.StringUtils;

public class LoginAction extends ApiRequest<UserInfo> implements IAccountAction {

    private OnLoginListener mListener;
    private AuthUserInfo mUserInfo;

    public LoginAction(AuthUserInfo userInfo, OnLoginListener loginListener) {
        this.mUserInfo = userInfo;
        this.mListener = loginListener;
    }

    @Override
    public void doAction() {
        start(1, UserInfo.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().loginUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("thirdPartyId", mUserInfo.snsId);
        params.put("source", mUserInfo.type);
        params.put("picAddress", mUserInfo.profileUrl);
        params.put("nickName", mUserInfo.nickname);
        // unionId is sent only when the source is "02"; for other sources the key is left out.
        if ("02".equals(mUserInfo.type)) {
            params.put("unionId", mUserInfo.unionid);
        }
        // Common fields are added last, so any key they share with the entries above replaces the
        // earlier value.
        CommonParams.fillCommonParams(params);
        return params;
    }

    @Override
    protected void onError(int code, ApiError error) {
        if (mListener != null) {
            mListener.onLoginFail(code);
        }
    }

    @Override
    protected void onAuthFailure(int code) {
        if (mListener != null) {
            mListener.onLoginAuthFailure(code);
        }
    }

    @Override
    protected void onSuccess(UserInfo userInfo) {

        if(userInfo != null){
            // Uses the server's last_profile when it passes isLegalProfile, and otherwise the
            // locally stored profile. A null userInfo skips this step and is still passed to the
            // listener as null.
            userInfo.profile = isLegalProfile(userInfo.last_profile) ? userInfo.last_profile : PrefUtil.getProfile();
        }
        if (mListener != null) {
            mListener.onLoginSuccess(userInfo);
        }
    }

    /**
     * Checks whether a full profile name starts with the given string, so any non-empty prefix of
     * the four names passes; for example "general_men" and "general" both return true.
     */
    public static boolean isLegalProfile(String profile){
        return StringUtils.isNotEmpty(profile)
                && ("general_child".startsWith(profile)
                || "general_aged".startsWith(profile)
                || "general_men".startsWith(profile)
                || "general_women".startsWith(profile)
        );
    }

    public interface OnLoginListener {

        void onLoginSuccess(UserInfo userInfo);

        void onLoginFail(int errorCode);

        void onLoginAuthFailure(int errorCode);
    }

    /***
     *
     * 登录后设置首次进入的提示标记
     */
    public static void initLoginTip() {
        // Sets the three first-enter flags for topic, history video and playlist to true together.
        PrefUtil.setFlag("flag_first_enter_topic", true);
        PrefUtil.setFlag("flag_first_enter_his_video", true);
        PrefUtil.setFlag("flag_first_enter_playlist", true);
    }
}
