package com.belvilor.android.general_aged.player.mc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belvilor.android.general_aged.player.playview.PlayView;

/**
 * The player area of the play screen (R.id.play_controller): it holds the PlayView, which needs
 * a PlayActivity context. PlayerHelper sizes this view with the player.
 */
public class PlayController extends FrameLayout {

    private final PlayView playView;

    public PlayController(Context context) {
        this(context, null);
    }

    public PlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playView = new PlayView(context);
        addView(playView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PlayView getPlayView() {
        return playView;
    }

    /** Lays the player out for the portrait page it opens in. */
    public void setupViews() {
        playView.setPlayMode(1, false);
    }
}
