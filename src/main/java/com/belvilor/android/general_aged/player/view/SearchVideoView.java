package com.belvilor.android.general_aged.player.view;

import android.content.Context;

/**
 * Header listing the search results the video was opened from.
 */
public class SearchVideoView extends PlayListHeaderView {

    public SearchVideoView(Context context, String sourceFlag) {
        super(context, sourceFlag, "搜索结果");
    }
}
