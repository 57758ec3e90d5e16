/*
 * Finance page response with a success flag, a last_pos paging cursor and a list of BillRecord
 * entries.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.live.model.BillRecord;

import java.util.List;

import unnamed.BaseContent;

/**
 * @Description 财务中心信息
 */
public class BillContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public int last_pos;

    @Expose
    public List<BillRecord> bills;

}
