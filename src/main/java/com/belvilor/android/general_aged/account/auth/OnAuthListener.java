package com.belvilor.android.general_aged.account.auth;

/**
 * Outcome of a third-party sign-in, on the main thread.
 */
public interface OnAuthListener {

    void authSuccess(AuthUserInfo authUserInfo);

    void authFail(int errCode);
}
