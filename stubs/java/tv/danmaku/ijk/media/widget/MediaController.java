// Stand-in for the MediaController widget shipped with ijkplayer (tv.danmaku.ijk.media.widget),
// not served by any registry. The app places it in a layout and hands it to its video view; this
// one draws nothing of its own: shown/hidden by the video view, a tap toggles play/pause of the
// player it was given.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    private android.widget.MediaController.MediaPlayerControl player;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
        return true;
    }
}
