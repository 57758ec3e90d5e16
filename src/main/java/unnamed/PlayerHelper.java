package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.player.mc.PlayController;
import com.belvilor.android.general_aged.player.playview.PlayView;

/**
 * Connects the play screen to its PlayView (inside the PlayController): loads videos, passes on
 * the host's lifecycle and back key, and reports the page state (1 portrait, 0 landscape).
 */
public class PlayerHelper implements PlayHelper {

    public interface Callback {
        void onStart();

        void onEnd(boolean shouldFinish);

        void onPageSwitch(int newState);
    }

    private final PlayController controller;
    private PlayView playView;
    private Callback callback;
    private String refer;
    private int state = 1;

    public PlayerHelper(PlayController controller) {
        this.controller = controller;
    }

    /** Must run before any load: it hands this helper to the PlayView and builds its player. */
    public void init() {
        playView = controller.getPlayView();
        playView.setPlayHelper(this);
        playView.initPlayerInstance();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public PlayView getPlayView() {
        return playView;
    }

    /** The screen's controls are the PlayView's. */
    public PlayView getController() {
        return playView;
    }

    public void load(Video video, String refer) {
        this.refer = refer;
        if (callback != null) {
            callback.onStart();
        }
        playView.playVideo(video);
    }

    /** Ends the current play (history and events are recorded) before another video is loaded. */
    public void prepare(boolean keepControls, boolean finish) {
        playView.resetPlayback(keepControls);
    }

    public void pauseForDialog() {
        playView.suspendPlayback();
    }

    public void resumeFromDialog() {
        playView.resumePlayback();
    }

    public void onHostResume() {
        if (playView.isPausedByLifecycle()) {
            playView.resumePlayback();
        }
    }

    public void onHostPause() {
        if (playView.isPlayStarted()) {
            playView.suspendPlayback();
        }
    }

    public void onHostDestroy() {
        if (playView.isPlayStarted()) {
            playView.resetPlayback(false);
        }
    }

    /** Back leaves landscape first; in portrait it ends the play and the screen. */
    public void onHostBack() {
        if (playView.getPlayMode() == 0) {
            playView.setPlayMode(1, false);
        } else {
            stopPlay(true, true);
        }
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public int getPlayState() {
        return getState();
    }

    @Override
    public void stopPlay(boolean stop, boolean finish) {
        playView.resetPlayback(stop);
        if (callback != null) {
            callback.onEnd(finish);
        }
    }

    @Override
    public View getPlayerLayout() {
        return controller;
    }

    @Override
    public void onPlayModeChanged(int mode) {
        state = mode;
        if (callback != null) {
            callback.onPageSwitch(mode);
        }
    }
}
