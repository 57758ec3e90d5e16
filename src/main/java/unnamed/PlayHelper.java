package unnamed;

import android.view.View;

/**
 * What a PlayView asks of the screen that hosts it (PlayerHelper).
 */
public interface PlayHelper {

    /** The source refer of the video being played. */
    String getRefer();

    /** 1 while the page shows in portrait, 0 in landscape. */
    int getPlayState();

    /**
     * Ends the current play. (true, true): leave the screen; (true, false): stop and keep the
     * controls; (false, false): the play ended (completion or a player rebuild).
     */
    void stopPlay(boolean stop, boolean finish);

    /** The host view sized with the player, or null. */
    View getPlayerLayout();

    /** mode 1 portrait, 0 landscape. */
    void onPlayModeChanged(int mode);
}
