package com.belvilor.android.general_aged.im.manager;

import com.belvilor.android.framework.store.model.UserInfo;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.BaseContent;
import unnamed.RequestParams;

/**
 * The signed-in user's chat contacts (friends) and the count of their unread letters, fetched
 * from the server at start.
 */
public class ImUserInfoManager {

    private static final ImUserInfoManager INSTANCE = new ImUserInfoManager();

    private List<UserInfo> contacts = new ArrayList<UserInfo>();
    private long unreadCount;

    public static ImUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void getContactsListFromServer() {
        new ApiRequest<Contacts>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().myFriendsUrl);
            }

            @Override
            protected void onSuccess(Contacts result) {
                if (result != null) {
                    if (result.friends != null) {
                        contacts = result.friends;
                    }
                    unreadCount = result.unreadCount;
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }
        }.start(Contacts.class);
    }

    public long getTotalUnReadCount() {
        return unreadCount;
    }

    public static class Contacts extends BaseContent {
        @Expose
        public List<UserInfo> friends;
        @Expose
        public long unreadCount;
    }
}
