/*
 * Binds a social account to the current user. The bind type given at construction decides both the
 * target URL and which AuthUserInfo fields are posted. The reply is parsed into BindSnsContent and
 * handed to the listener on success. Errors and auth failures both call onBindFail with the same
 * type.
 */
package com.belvilor.android.general_aged.account.action;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.account.BindSnsListener;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;
import com.belvilor.android.general_aged.content.BindSnsContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;

/**
 * 绑定SNS请求
 */
public class BindSnsAction extends ApiRequest<BindSnsContent> {

    private String mBindType;
    private AuthUserInfo mAuthUserInfo;
    private BindSnsListener mBindSnsListener;

    public BindSnsAction(String bindType, AuthUserInfo authInfo, BindSnsListener bindSnsListener) {
        this.mBindType = bindType;
        this.mAuthUserInfo = authInfo;
        this.mBindSnsListener = bindSnsListener;
    }

    @Override
    protected void onError(int code, ApiError error) {
        if (mBindSnsListener != null)
            mBindSnsListener.onBindFail(mBindType);
    }

    @Override
    protected void onAuthFailure(int errorCode) {
        if (mBindSnsListener != null)
            mBindSnsListener.onBindFail(mBindType);
    }

    @Override
    protected void onSuccess(BindSnsContent data) {
        if (mBindSnsListener != null)
            mBindSnsListener.onBindSuccess(mBindType, data);
    }

    /**
     * This class does not implement IAccountAction, but AccountAction calls this method the same
     * way it calls doAction on the other actions.
     */
    public void doAction() {
        start(1, BindSnsContent.class);
    }

    @Override
    protected String generalUrl() {
        // Only the exact string "02" selects bindWechatUrl; any other value, null included, goes
        // to bindAlipayUrl.
        return "02".equals(mBindType) ?
                ApiUrls.getInstance().bindWechatUrl :
                ApiUrls.getInstance().bindAlipayUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        // Must stay in step with the URL choice above. The "02" route posts id, avatar, nickname
        // and unionId, while every other route posts only the token as authCode. mAuthUserInfo
        // must be non-null here.
        if ("02".equals(mBindType)) {
            params.put("thirdPartyId", mAuthUserInfo.snsId);
            params.put("avatar", mAuthUserInfo.profileUrl);
            params.put("nickName", mAuthUserInfo.nickname);
            params.put("unionId", mAuthUserInfo.unionid);
        } else {
            params.put("authCode", mAuthUserInfo.token);
        }
        return params;
    }
}
