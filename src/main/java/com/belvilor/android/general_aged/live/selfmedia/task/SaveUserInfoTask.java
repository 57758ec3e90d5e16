package com.belvilor.android.general_aged.live.selfmedia.task;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.UserInfoContent;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.DbManager;

/**
 * Saves the user's picture, nickname, signature and gender ("man" / "lady") on the server and,
 * when it accepts them, in the session user.
 */
public class SaveUserInfoTask {

    public interface OnSaveUserInfoListener {
        void onSaveSuccess(UserInfo userInfo);

        void onSaveFail();
    }

    public void saveUserInfo(Context context, String picAddress, String nickName, String signature, String gender,
                             String refer, OnSaveUserInfoListener listener) {
        new ApiRequest<UserInfoContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().updateInfoUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                put(params, "picAddress", picAddress);
                put(params, "nickName", nickName);
                put(params, "signature", signature);
                put(params, "gender", gender);
                put(params, "refer", refer);
                return params;
            }

            @Override
            protected void onSuccess(UserInfoContent result) {
                UserInfo user = Session.getInstance().getCurUserInfo();
                if (result == null || !result.success || user == null) {
                    onError(0, null);
                    return;
                }
                if (picAddress != null) user.picAddress = picAddress;
                if (nickName != null) user.nickName = nickName;
                if (signature != null) user.signature = signature;
                if (gender != null) user.gender = gender;
                DbManager.getDao(UserInfoDao.class).update(user);
                if (listener != null) {
                    listener.onSaveSuccess(user);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                if (listener != null) {
                    listener.onSaveFail();
                }
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onError(errorCode, null);
            }
        }.start(ApiRequest.METHOD_POST, UserInfoContent.class);
    }

    private static void put(ArrayMap<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
