/*
 * Sends the chosen profile to the profile-update URL and reports the outcome to an optional
 * listener. doAction starts the request. The base task asks this class for the URL and post
 * parameters, then calls onSuccess or onError.
 */
package com.belvilor.android.general_aged.account.action;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.account.IAccountAction;

import unnamed.ApiError;
import unnamed.ApiRequestTask;
import unnamed.ApiUrls;
import unnamed.CommonParams;

public class BindProfileAction extends ApiRequestTask  implements IAccountAction {

    public interface OnBindProfileListener {

        void onBindProfileSuccess();

        void onBindProfileFail();
    }

    private String mProfile;
    private OnBindProfileListener mListener;

    public BindProfileAction(String profile, OnBindProfileListener listener) {
        this.mProfile = profile;
        this.mListener = listener;
    }

    @Override
    public void doAction() {
        start(1);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().updateProfileUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        CommonParams.fillCommonParams(params);
        // Put after the common fields, so this value replaces any "profile" entry they may have
        // added.
        params.put("profile", mProfile);
        return params;
    }

    @Override
    protected void onError(int code, ApiError error) {
        if (mListener != null)
            mListener.onBindProfileFail();
    }

    @Override
    protected void onAuthFailure(int errorCode) {

    }

    @Override
    protected void onSuccess(String result) {
        // The response body is not read; any success just notifies the listener.
        if (mListener != null)
            mListener.onBindProfileSuccess();
    }

}
