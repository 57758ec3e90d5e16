/*
 * Chooses where the next video, related cards and related snaps come from, based on the current
 * network type. For types 0 and 1 it asks the online strategy, using the fragment in the
 * related-video frame. For any other type, getNextVideo asks the local strategy with the
 * local-video frame's fragment, while getCards and getSnaps return null. Each network check runs
 * anew on every call.
 */
package unnamed;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.PlayActivity;
import com.belvilor.android.general_aged.ui.fragments.BasePlayFragment;

public class NextVideoSelector {
    /**
     * Each strategy keeps its latest result in its playInfo field, which the next call on it
     * replaces.
     */
    private NextVideoStrategy localStrategy = new LocalNextVideoStrategy();
    private NextVideoStrategy onlineStrategy = new OnlineNextVideoStrategy();
    private PlayActivity activity;

    public NextVideoSelector(PlayActivity activity) {
        this.activity = activity;
    }

    public NextPlayInfo getNextVideo() {
        NextPlayInfo playInfo;
        switch (NetworkUtil.getNetworkType()) {
            case 0:
            case 1:
                {
                    // The cast assumes the frame holds a BasePlayFragment. An empty frame yields
                    // null, which both strategies turn into an info with no video.
                    BasePlayFragment fragment = (BasePlayFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.frame_relate_video);
                    playInfo = onlineStrategy.getNextVideo(fragment);
                    break;
                }
            default:
                {
                    BasePlayFragment fragment = (BasePlayFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.frame_local_video);
                    playInfo = localStrategy.getNextVideo(fragment);
                    break;
                }
        }
        return playInfo;
    }

    public NextPlayInfo getCards() {
        NextPlayInfo playInfo = null;
        switch (NetworkUtil.getNetworkType()) {
            case 0:
            case 1:
                {
                    BasePlayFragment fragment = (BasePlayFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.frame_relate_video);
                    playInfo = onlineStrategy.getCards(fragment);
                    break;
                }
            default:
                // Other network types have no card source, so callers get null here rather than an
                // empty info.
                break;
        }
        return playInfo;
    }

    public NextPlayInfo getSnaps() {
        NextPlayInfo playInfo = null;
        switch (NetworkUtil.getNetworkType()) {
            case 0:
            case 1:
                {
                    BasePlayFragment fragment = (BasePlayFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.frame_relate_video);
                    playInfo = onlineStrategy.getSnaps(fragment);
                    break;
                }
            default:
                // As with cards, snaps come only from the online strategy, so other network types
                // return null.
                break;
        }
        return playInfo;
    }
}
