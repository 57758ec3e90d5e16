package unnamed;

import android.content.Context;

import com.belvilor.android.general_aged.player.playview.BaseWqPlayerView;
import com.belvilor.android.general_aged.player.playview.TextureIjkVideoView;

/**
 * Makes the player view of the play screen. Only the ijk engine is built in.
 */
public class PlayerViewFactory {

    /**
     * @param preRebind true when the view replaces one that was torn down for a new speed
     */
    public static BaseWqPlayerView create(Context context, boolean preRebind) {
        return new TextureIjkVideoView(context);
    }
}
