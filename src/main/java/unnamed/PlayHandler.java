package unnamed;

import com.belvilor.android.general_aged.player.playview.PlayView;

/**
 * A play handler owns a PlayView and the controller it shows.
 */
public interface PlayHandler {

    PlayView getPlayView();

    void releaseController();
}
