/*
 * Gson response model holding hot and uploaded video lists and banner entries under op, each video
 * list paired with a card list.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.framework.store.model.Video;

import java.util.List;

import unnamed.BaseContent;

public class SkillVideoContent extends BaseContent {

    @Expose
    public String msg;
    @Expose
    public boolean success;

    @Expose
    public List<Video> hotVideos;
    @Expose
    public List<Banner> op;
    public List<CardContent.Card> hotCards;

    @Expose
    public List<Video> uploadVideos;
    public List<CardContent.Card> uploadCards;

}
