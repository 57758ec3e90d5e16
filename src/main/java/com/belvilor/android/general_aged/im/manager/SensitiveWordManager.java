package com.belvilor.android.general_aged.im.manager;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.BaseContent;

/**
 * The words chat must not carry, fetched from the static host at start.
 */
public class SensitiveWordManager {

    private static final SensitiveWordManager INSTANCE = new SensitiveWordManager();

    private List<String> words = new ArrayList<String>();

    public static SensitiveWordManager getInstance() {
        return INSTANCE;
    }

    public void initSensitiveWords() {
        new ApiRequest<SensitiveWords>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().sensitiveWordUrl;
            }

            @Override
            protected void onSuccess(SensitiveWords result) {
                if (result != null && result.words != null) {
                    words = result.words;
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }
        }.start(SensitiveWords.class);
    }

    public static class SensitiveWords extends BaseContent {
        @Expose
        public List<String> words;
    }
}
