package com.belvilor.android.general_aged.player.view;

import android.content.Context;

/**
 * Header with no list (a video not opened from one); it stays hidden.
 */
public class EmptyHeaderView extends PlayListHeaderView {

    public EmptyHeaderView(Context context, String sourceFlag) {
        super(context, sourceFlag, "播放列表");
    }
}
