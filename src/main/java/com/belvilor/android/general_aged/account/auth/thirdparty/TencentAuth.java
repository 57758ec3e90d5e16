package com.belvilor.android.general_aged.account.auth.thirdparty;

import android.content.Intent;

import unnamed.ThirdPartyAuthHelper;

/**
 * QQ sign-in. Its screen results are handled by ThirdPartyAuthHelper, which the main tab also uses.
 */
public class TencentAuth {

    private static final TencentAuth INSTANCE = new TencentAuth();

    public static TencentAuth getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdPartyAuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
