/*
 * Builds next-play info from the related-content fragment: its video, related cards or related
 * snaps, each marked type 1. A null fragment still gives a fresh info, with nothing set and type
 * 0.
 */
package unnamed;

import com.belvilor.android.general_aged.ui.fragments.BasePlayFragment;

public class OnlineNextVideoStrategy extends NextVideoStrategy {
    @Override
    public NextPlayInfo getNextVideo(BasePlayFragment fragment) {
        // A new object on each call, so earlier results are not changed by later calls.
        playInfo = new NextPlayInfo();
        if (fragment != null) {
            playInfo.video = fragment.getVideo();
            playInfo.type = 1;
        }
        return playInfo;
    }

    @Override
    public NextPlayInfo getCards(BasePlayFragment fragment) {
        playInfo = new NextPlayInfo();
        if (fragment != null) {
            playInfo.cards = fragment.getRelatedCards();
            playInfo.type = 1;
        }
        return playInfo;
    }

    @Override
    public NextPlayInfo getSnaps(BasePlayFragment fragment) {
        playInfo = new NextPlayInfo();
        if (fragment != null) {
            playInfo.snaps = fragment.getRelatedSnaps();
            playInfo.type = 1;
        }
        return playInfo;
    }
}
