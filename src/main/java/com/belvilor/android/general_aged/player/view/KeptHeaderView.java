package com.belvilor.android.general_aged.player.view;

import android.content.Context;

/**
 * Header listing the user's kept videos.
 */
public class KeptHeaderView extends PlayListHeaderView {

    public KeptHeaderView(Context context, String sourceFlag) {
        super(context, sourceFlag, "我的收藏");
    }
}
