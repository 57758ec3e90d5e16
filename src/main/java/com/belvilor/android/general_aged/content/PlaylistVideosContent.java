package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * A window of a play list (episodes, playlist or search results): its cards from start_pos up to
 * last_pos (-1 when nothing follows).
 */
public class PlaylistVideosContent extends AbstractPlayCardContent {

    @Expose
    public List<CardContent.Card> cards;

    @Expose
    public List<Topic> topics;

    /** JSON key "qudan", as in CardContent. */
    @Expose
    @SerializedName("qudan")
    public PlayList playlist;

    @Expose
    public int start_pos;

    @Expose
    public int last_pos;

    @Expose
    public int total;
}
