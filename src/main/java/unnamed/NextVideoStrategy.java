/*
 * Base for next-play strategies. Each lookup takes the fragment that supplies the data and returns
 * a NextPlayInfo, keeping the latest one in playInfo.
 */
package unnamed;

import com.belvilor.android.general_aged.ui.fragments.BasePlayFragment;

public abstract class NextVideoStrategy {
    protected NextPlayInfo playInfo;

    public abstract NextPlayInfo getNextVideo(BasePlayFragment fragment);

    public abstract NextPlayInfo getCards(BasePlayFragment fragment);

    public abstract NextPlayInfo getSnaps(BasePlayFragment fragment);
}
