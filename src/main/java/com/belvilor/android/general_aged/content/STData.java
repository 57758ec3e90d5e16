package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.STSData;

import unnamed.BaseContent;

/**
 * Reply of the upload create call: the new video's upload credentials.
 */
public class STData extends BaseContent {

    @Expose
    public STSData data;
}
