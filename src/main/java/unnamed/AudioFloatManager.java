package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.audio.player.AudioService;

import java.lang.ref.WeakReference;

/**
 * The floating audio control over the main screen while background audio plays: the title with
 * its play state, in the screen's own window (no overlay permission needed); a tap toggles
 * play/pause through the service's CMD_TOGGLE.
 */
public class AudioFloatManager implements AudioPlayer.PlayerListener {

    private static final AudioFloatManager INSTANCE = new AudioFloatManager();

    private WeakReference<Activity> host;
    private TextView view;

    public static AudioFloatManager getInstance() {
        return INSTANCE;
    }

    /** Puts the control on activity's screen (once per screen). */
    public void attach(final Activity activity) {
        if (host != null && host.get() == activity && view != null) {
            return;
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        host = new WeakReference<>(activity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC333333);
        view.setPadding(pad, pad, pad, pad);
        view.setMaxWidth(pad * 24);
        view.setSingleLine(true);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (view == v) {
                    view = null;
                }
            }
        });
        view.setOnClickListener(v -> activity.startService(new Intent(activity, AudioService.class)
                .setAction(AudioService.ACTION_CMD).putExtra("CMD_NAME", "CMD_TOGGLE")));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(pad, pad, pad, pad * 8);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
        view.setVisibility(View.GONE);
    }

    /** Shows the playing title and state, or hides the control while no audio service runs. */
    public void show() {
        AudioService service = AudioServiceHelper.getService();
        if (service != null) {
            AudioIjkPlayer.getInstance().unregisterCallback(this);
            AudioIjkPlayer.getInstance().registerCallback(this);
        }
        refresh();
    }

    /** The control asks the platform for nothing, so no result concerns it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        AudioService service = AudioServiceHelper.getService();
        Video video = service == null ? null : service.getPlayingVideo();
        if (video == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText((service.isPlaying() || service.isLoading() ? "❚❚  " : "▶  ") + (video.title == null ? "" : video.title));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        refresh();
    }

    @Override
    public void onVideoStarted(Video video) {
        refresh();
    }

    @Override
    public void onVideoChanged(Video video) {
        refresh();
    }

    @Override
    public void onVideoCompleted(Video video) {
        refresh();
    }
}
