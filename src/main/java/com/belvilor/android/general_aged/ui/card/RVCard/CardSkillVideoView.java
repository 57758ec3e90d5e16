package com.belvilor.android.general_aged.ui.card.RVCard;

import android.content.Context;

import com.belvilor.android.general_aged.R;

/**
 * Talent-show video cell (ct "skill_video"): picture and title; a tap plays the video.
 */
public class CardSkillVideoView extends CardMyMovieView {

    public CardSkillVideoView(Context context, String pageName) {
        super(context, pageName, R.layout.list_item_card_skill_video);
    }
}
