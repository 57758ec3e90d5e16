/*
 * Vote-binding response returning status, message, a type code and the updated Anchor.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Anchor;

import unnamed.BaseContent;

public class BindLotteryContent extends BaseContent {
    @Expose
    public boolean success;
    @Expose
    public String msg;
    @Expose
    public int type;  //1. 总票数 +1 2. 投票 -1 返回的总票数是准确的

    @Expose
    public Anchor anchor;
}
