package com.belvilor.android.general_aged.im.task;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.google.gson.annotations.Expose;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.BaseContent;
import unnamed.Prefs;
import unnamed.RequestParams;

/**
 * Fetches how many friend requests wait for the signed-in user ("sp_apply_count"); with notify
 * set, a change is broadcast as "action_apply_count_change".
 */
public class ApplyCountTask extends ApiRequest<ApplyCountTask.ApplyCount> {

    public interface OnApplyCountListener {
        void onApplyCount(int count);
    }

    private final boolean notify;
    private final OnApplyCountListener listener;

    public ApplyCountTask(boolean notify, OnApplyCountListener listener) {
        this.notify = notify;
        this.listener = listener;
    }

    public void start() {
        start(ApplyCount.class);
    }

    @Override
    protected String generalUrl() {
        RequestParams params = new RequestParams();
        params.addParam("type", "apply");
        return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().myFriendsUrl);
    }

    @Override
    protected void onSuccess(ApplyCount result) {
        if (result == null) {
            return;
        }
        boolean changed = result.applyCount != Prefs.getInt("sp_apply_count", 0);
        Prefs.putInt("sp_apply_count", result.applyCount);
        if (notify && changed) {
            Application.getContext().sendBroadcast(new Intent("action_apply_count_change"));
        }
        if (listener != null) {
            listener.onApplyCount(result.applyCount);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }

    public static class ApplyCount extends BaseContent {
        @Expose
        public int applyCount;
    }
}
