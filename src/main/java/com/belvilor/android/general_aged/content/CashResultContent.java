/*
 * Withdrawal result giving the amount, the remaining balance, the requested units, taxes and the
 * destination bank, plus message and tips strings.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * @Description 提现状态
 */
public class CashResultContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public int amount;

    @Expose
    public int availableAmount;

    @Expose
    public int applyWadiamond; //申请的微豆

    @Expose
    public int taxes;

    @Expose
    public String bankName;

    @Expose
    public String bankType;

    @Expose
    public String cardNo;

    @Expose
    public String msg;
    @Expose
    public String tips;
}
