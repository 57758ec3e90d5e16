/*
 * Common contract for account request actions: doAction starts the request the object was built
 * for.
 */
package com.belvilor.android.general_aged.account;

/**
 * 帐户相关操作接口
 */
public interface IAccountAction {

    void doAction();
}
