package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.PlayList;

import unnamed.BaseContent;

/**
 * Reply to adding favourites: the playlist the video can be kept in.
 */
public class FavoriteContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public PlayList qudan;
}
