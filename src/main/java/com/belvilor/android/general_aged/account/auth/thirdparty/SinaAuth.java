package com.belvilor.android.general_aged.account.auth.thirdparty;

import android.content.Intent;

/**
 * Weibo sign-in. The Weibo SDK is not available, so no sign-in is ever started and none waits
 * for the result of its screen.
 */
public class SinaAuth {

    private static final SinaAuth INSTANCE = new SinaAuth();

    public static SinaAuth getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
