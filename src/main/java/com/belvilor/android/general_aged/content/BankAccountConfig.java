/*
 * Withdrawal limits and tips for one bank type. If the JSON omits isCash, it keeps its initial
 * value of true, because Gson builds the object through the no-arg constructor.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class BankAccountConfig extends BaseContent {
    @Expose
    public String bankType;
    @Expose
    public int minDrawAmount;
    @Expose
    public int maxDrawAmount;
    @Expose
    public int availableWadiamond;
    @Expose
    public String id;
    @Expose
    public boolean isCash = true;
    @Expose
    public String remainTimes;
    @Expose
    public String errorTips;
    @Expose
    public String cashTips;
}
