package com.belvilor.android.general_aged.player.view;

import android.content.Context;

/**
 * Header listing the episodes of a series (剧集) the video belongs to.
 */
public class BoutiqueHeaderView extends PlayListHeaderView {

    public BoutiqueHeaderView(Context context, String sourceFlag) {
        super(context, sourceFlag, "剧集");
    }
}
