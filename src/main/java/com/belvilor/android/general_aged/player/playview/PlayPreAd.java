package com.belvilor.android.general_aged.player.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belvilor.android.general_aged.ad.model.WaquPreAd;

/**
 * The slot of third-party pre-roll ads (R.id.ppad_view). No ad network is connected in this
 * build: there is never an ad, and the video plays at once.
 */
public class PlayPreAd extends FrameLayout {

    public PlayPreAd(Context context) {
        super(context);
    }

    public PlayPreAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(PlayView playView, WaquPreAd ad) {
        playView.checkAuthAndPlay();
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }
}
