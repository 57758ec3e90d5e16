package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.ad.model.WaquPreAd;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's own pre-roll (a live stream or an advert video at ad.preurl), played over the player
 * area before the video; when it ends or fails the video plays. A pre-roll without an address
 * (picture ads) is passed over.
 */
public class PreLiveView {

    private final PlayActivity activity;
    private final PlayView playView;
    private WaquPreAd ad;
    private Video video;
    private IjkMediaPlayer player;
    private TextView adView;

    public PreLiveView(PlayActivity activity, PlayView playView, WaquPreAd ad, Video video) {
        this.activity = activity;
        this.playView = playView;
        setData(ad, video);
    }

    public void setData(WaquPreAd ad, Video video) {
        this.ad = ad;
        this.video = video;
    }

    public void play() {
        stop(false);
        if (ad == null || StringUtils.isEmpty(ad.preurl)) {
            playView.checkAuthAndPlay();
            return;
        }
        adView = new TextView(activity);
        adView.setBackgroundColor(0xFF000000);
        adView.setTextColor(0xFFFFFFFF);
        adView.setGravity(Gravity.TOP | Gravity.END);
        adView.setText("广告");
        playView.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (playView.getAspectRatio() * DisplayUtils.getScreenWidth(activity))));
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> mp.start());
        player.setOnCompletionListener(mp -> finish());
        try {
            player.setDataSource(ad.preurl);
            player.prepareAsync();
        } catch (IOException e) {
            Logger.logError(e);
            finish();
        }
    }

    private void finish() {
        stop(false);
        playView.checkAuthAndPlay();
    }

    /** Ends the pre-roll without playing the video. */
    public void stop(boolean keepControls) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    public void onResume() {
        if (player != null) {
            player.start();
        }
    }

    public boolean isShowing() {
        return player != null;
    }

    public void setSize(int width, int height) {
        if (adView != null) {
            adView.getLayoutParams().width = width;
            adView.getLayoutParams().height = height;
            adView.requestLayout();
        }
    }
}
