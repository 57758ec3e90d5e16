/*
 * Broker offer response listing Anchor entries, paged with last_pos and counted by brokerCount. It
 * also holds the integer figures exchange, consume, surplus and min, a renewals flag and remarks.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Anchor;

import java.util.List;

import unnamed.BaseContent;

public class AgentOfferContent extends BaseContent {
    @Expose
    public boolean success;

    @Expose
    public String remarks;

    @Expose
    public int exchange;

    @Expose
    public int consume;

    @Expose
    public int surplus;

    @Expose
    public int min;

    @Expose
    public int brokerCount;

    @Expose
    public int last_pos;

    @Expose
    public List<Anchor> brokers;

    @Expose
    public boolean renewals;
}
