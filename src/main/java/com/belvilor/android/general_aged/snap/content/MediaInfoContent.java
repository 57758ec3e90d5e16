package com.belvilor.android.general_aged.snap.content;

import com.belvilor.android.framework.store.model.Video;
import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * Play info of one video (playInfoUrl): the video with its counts, and what this user may do
 * with it (pay gate, tickets, the watch-task time, the play auth key).
 */
public class MediaInfoContent extends BaseContent {

    @Expose
    public Video videoInfo;

    @Expose
    public boolean isUpvoted;

    /** Seconds of play after which the watch reward is asked for. */
    @Expose
    public long triggerTaskSecs;

    @Expose
    public boolean forbidWatch;

    @Expose
    public boolean wealthEnough;

    @Expose
    public int filmTicketNum;

    @Expose
    public String tip;

    @Expose
    public String popTip;

    @Expose
    public String earnUrl;

    @Expose
    public String authKey;
}
