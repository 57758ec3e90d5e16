/*
 * Builds next-play info from a fragment's own video, setting type 3 and mode 1 only when a video
 * is present. It has no cards or snaps and returns null for both.
 */
package unnamed;

import com.belvilor.android.general_aged.ui.fragments.BasePlayFragment;

public class LocalNextVideoStrategy extends NextVideoStrategy {
    @Override
    public NextPlayInfo getNextVideo(BasePlayFragment fragment) {
        playInfo = new NextPlayInfo();
        if (fragment != null) {
            playInfo.video = fragment.getVideo();
        }
        // With no fragment or no video, the info keeps type 0 and mode 0.
        if (playInfo.video != null) {
            playInfo.type = 3;
            playInfo.mode = 1;
        }
        return playInfo;
    }

    @Override
    public NextPlayInfo getCards(BasePlayFragment fragment) {
        return null;
    }

    @Override
    public NextPlayInfo getSnaps(BasePlayFragment fragment) {
        return null;
    }
}
