/*
 * Describes one withdrawal account with its id, card number, holder name, bank type and bank name,
 * plus a success flag and message.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * @ClassName BankAccount
 * @Description 银行账户信息
 */
public class BankAccount extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public String id;

    @Expose
    public String cardNo;

    @Expose
    public String realName;

    @Expose
    public String bankType;
    @Expose
    public String bankName;

    /**
     * String values that bankType can be compared against for the union and alipay account kinds.
     */
    public static String TYPE_UNIN_PAY = "union";
    public static String TYPE_ALIPAY = "alipay";

}
