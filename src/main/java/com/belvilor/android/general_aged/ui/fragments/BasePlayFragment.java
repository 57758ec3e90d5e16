package com.belvilor.android.general_aged.ui.fragments;

import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;

import java.util.List;

/**
 * A list under the player (related videos online, local videos offline) that the next-video
 * strategies read: the video to play next and the related cards and snaps.
 */
public abstract class BasePlayFragment extends BaseAdFragment {

    /** The video to play after the current one, or null. */
    public abstract Video getVideo();

    public abstract List<CardContent.Card> getRelatedCards();

    public abstract List<Snap> getRelatedSnaps();

    /** Whether back goes on to the screen: false when the page consumed it. */
    public boolean onBackPressed() {
        return true;
    }
}
