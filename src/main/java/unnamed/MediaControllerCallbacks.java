package unnamed;

import android.widget.SeekBar;

/**
 * Listeners of the media controller that a player view shows over the video.
 */
public class MediaControllerCallbacks {

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnShownListener {
        void onShown();
    }

    /** Called before the controller toggles play/pause itself. */
    public interface OnPlayClickListener {
        void onPlayClick();
    }

    /** The seek bar runs from 0 to 1000. */
    public interface OnSeekListener {
        void onSeekStart(SeekBar bar);

        void onSeekProgressChanged(SeekBar bar, int progress, boolean fromUser);

        void onSeekStop(SeekBar bar);
    }
}
