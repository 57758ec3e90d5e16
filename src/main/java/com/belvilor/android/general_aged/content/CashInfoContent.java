/*
 * Withdrawal page response with the holder name, the available amount and exchange figure, saved
 * bank accounts, per-type configs, and tips and message text.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

public class CashInfoContent extends BaseContent {
    @Expose
    public boolean success;

    @Expose
    public String realName;

    @Expose
    public int availableAmount;
    @Expose
    public int exchange;

    @Expose
    public List<BankAccount> bankAccounts;
    @Expose
    public String tips;
    @Expose
    public List<BankAccountConfig> configs;
    @Expose
    public String msg;
}
