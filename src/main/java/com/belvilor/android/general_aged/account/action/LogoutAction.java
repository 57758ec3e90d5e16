/*
 * Asks the server to log out and tells the listener when the request ends. Unlike the other
 * actions it posts no body: buildUrl builds the URL from a fresh RequestParams, and start receives
 * 0 rather than 1.
 */
package com.belvilor.android.general_aged.account.action;

import com.belvilor.android.general_aged.account.IAccountAction;

import unnamed.ApiError;
import unnamed.ApiRequestTask;
import unnamed.ApiUrls;
import unnamed.RequestParams;

public class LogoutAction extends ApiRequestTask implements IAccountAction {

    private OnLogoutListener mListener;

    public LogoutAction(OnLogoutListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String generalUrl() {
        RequestParams requestParams = new RequestParams();
        return ApiUrls.getInstance().buildUrl(requestParams.getParams(), ApiUrls.getInstance().logoutUrl);
    }

    @Override
    public void doAction() {
        start(0);
    }

    @Override
    protected void onError(int code, ApiError error) {
        // Errors also end in onLogoutSuccess, so the listener gets the same call either way. Auth
        // failures never reach it, because onAuthFailure is empty.
        if (mListener != null)
            mListener.onLogoutSuccess();
    }

    @Override
    protected void onAuthFailure(int errorCode) {

    }

    @Override
    protected void onSuccess(String result) {
        if (mListener != null)
            mListener.onLogoutSuccess();
    }

    public interface OnLogoutListener {

        void onLogoutSuccess();
    }
}
