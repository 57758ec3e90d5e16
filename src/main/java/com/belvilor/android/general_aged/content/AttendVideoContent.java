/*
 * Play-card response whose videos list is read from the JSON key "data" through @SerializedName.
 * The list is bounded by first and last timestamp strings and comes with its topics.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class AttendVideoContent extends AbstractPlayCardContent {

    @Expose
    public String firstTimestamp;

    @Expose
    public String lastTimestamp;

    @SerializedName("data")
    @Expose
    public ArrayList<ScanVideo> videos;

    @Expose
    public List<Topic> topics;
}
