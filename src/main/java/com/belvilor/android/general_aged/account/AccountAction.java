/*
 * Singleton entry point for account operations. Each did method builds a fresh action for one
 * request and starts it at once. Results come back only through the listener passed in, so the
 * caller keeps nothing. The instance is created through the nested holder class.
 */
package com.belvilor.android.general_aged.account;

import com.belvilor.android.general_aged.account.action.BindProfileAction;
import com.belvilor.android.general_aged.account.action.BindSnsAction;
import com.belvilor.android.general_aged.account.action.LoginAction;
import com.belvilor.android.general_aged.account.action.LogoutAction;
import com.belvilor.android.general_aged.account.auth.AuthUserInfo;

import unnamed.Logger;

/**
 * 帐户相关的所有功能
 */
public class AccountAction {

    private AccountAction() {
        Logger.info("--------create AccountAction--------");
    }

    public static AccountAction getInstance() {
        return AccountActionHolder.instance;
    }

	/**
	 * 用户登录
	 * @param authInfo
	 * @param onLoginListener
	 */
    public void didLogin(AuthUserInfo authInfo, LoginAction.OnLoginListener onLoginListener) {
        new LoginAction(authInfo, onLoginListener).doAction();
    }

    public void didProfile(String profile, BindProfileAction.OnBindProfileListener bindProfileListener) {
        new BindProfileAction(profile, bindProfileListener).doAction();
    }

    public void didBindSNS(String bindType, AuthUserInfo authInfo, BindSnsListener bindSnsListener) {
        new BindSnsAction(bindType, authInfo, bindSnsListener).doAction();
    }

    public void didLogout(LogoutAction.OnLogoutListener logoutListener) {
        new LogoutAction(logoutListener).doAction();
    }

    /**
     * 单例实现
     */
    static class AccountActionHolder {

        /**
         * Initialized when the holder class is first touched, which only happens inside
         * getInstance, so creation is lazy and needs no locking.
         */
        private static AccountAction instance = new AccountAction();

        private AccountActionHolder() {}
    }

}
