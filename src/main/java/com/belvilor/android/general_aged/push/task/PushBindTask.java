package com.belvilor.android.general_aged.push.task;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.CommonContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.Prefs;
import unnamed.StringUtils;

/**
 * Tells the server the push client id of this install ("push_bind_cid_value") once; a success
 * sets "push_identifier_binded" until a user change clears it.
 */
public class PushBindTask extends ApiRequest<CommonContent> {

    public void start() {
        if (StringUtils.isNotEmpty(Prefs.getString("push_bind_cid_value", ""))
                && !Prefs.getBoolean("push_identifier_binded", false)) {
            start(METHOD_POST, CommonContent.class);
        }
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().uploadPushInfoUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put("cid", Prefs.getString("push_bind_cid_value", ""));
        params.put("pushSource", "1");
        return params;
    }

    @Override
    protected void onSuccess(CommonContent result) {
        if (result != null && result.success) {
            Prefs.putBoolean("push_identifier_binded", true);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
