/*
 * Serializable holder for what to play next: a video, or lists of cards or snaps, plus type, mode
 * and flag values that the strategies fill in.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;

import java.io.Serializable;
import java.util.List;

public class NextPlayInfo implements Serializable {
    private static final long serialVersionUID = -1227939717518142102L;
    public Video video;
    public int type;
    public boolean flag;
    public int mode;
    public List<CardContent.Card> cards;
    public List<Snap> snaps;
}
