/*
 * Ties the player's media-controller overlay to the play view. It registers itself as the player
 * view's seek, hidden, shown and play-click listener, and as click listener for the playlist and
 * resolution buttons. It then sets button visibility and forwards user actions to the play view.
 * setVideo has to run before the controller is shown or played, because onShown and onPlayClick
 * read the stored video. All showing and hiding goes through the player view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.dlna.cling.android.NetworkUtils;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;
import com.belvilor.android.general_aged.player.playview.BaseWqPlayerView;
import com.belvilor.android.general_aged.player.playview.PlayView;

public class PlayControllerHelper implements MediaControllerCallbacks.OnHiddenListener, MediaControllerCallbacks.OnPlayClickListener,
        MediaControllerCallbacks.OnShownListener, MediaControllerCallbacks.OnSeekListener, View.OnClickListener,
        DlnaHelper.DlnaChooseDeviceListener {
    private Video video;
    /**
     * Cached in setVideo so the resolution button reuses the download check each time the
     * controller is shown.
     */
    private boolean isDownloaded;
    private PlayView playView;
    private BaseWqPlayerView playerView;
    private RelativeLayout controllerContainer;
    private ImageButton lockButton;
    private TextView playlistButton;
    private TextView resoluButton;

    public PlayControllerHelper(PlayView playView, View view, BaseWqPlayerView playerView) {
        this.playView = playView;
        this.playerView = playerView;
        // All four views are looked up by id in the given layout, so that layout must contain them
        // or the later calls on them fail.
        controllerContainer = (RelativeLayout) view.findViewById(R.id.rl_mediacontraner_conttainer);
        lockButton = (ImageButton) view.findViewById(R.id.tv_video_lock);
        playlistButton = (TextView) view.findViewById(R.id.tv_show_playlist);
        resoluButton = (TextView) view.findViewById(R.id.tv_video_resolu);
        // The casts pick out the interface each setter expects, and this object implements all of
        // them.
        this.playerView.setOnSeekListener((MediaControllerCallbacks.OnSeekListener) this);
        this.playerView.setOnHiddenListener((MediaControllerCallbacks.OnHiddenListener) this);
        this.playerView.setOnShownListener((MediaControllerCallbacks.OnShownListener) this);
        this.playerView.setOnPlayClickListener((MediaControllerCallbacks.OnPlayClickListener) this);
        playlistButton.setOnClickListener(this);
        resoluButton.setOnClickListener(this);
    }

    @Override
    public void onHidden() {
        // Hiding removes only the lock button (8 is View.GONE); the container and other buttons
        // keep their state.
        lockButton.setVisibility(8);
    }

    @Override
    public void onShown() {
        // 0 is View.VISIBLE, so the container is shown on every show.
        controllerContainer.setVisibility(0);
        // In play mode 1 the lock, playlist and resolution buttons are all removed.
        if (playView.getPlayMode() == 1) {
            lockButton.setVisibility(8);
            playlistButton.setVisibility(8);
            resoluButton.setVisibility(8);
        } else {
            lockButton.setVisibility(0);
            // The playlist button appears only for a video with a playlist id while a connected
            // network exists. Example: a video with a playlist but no network hides it.
            if (StringUtils.isNotEmpty(video.playlist) && playView.getContext() != null
                    && NetworkUtils.getConnectedNetworkInfo(playView.getContext()) != null) {
                playlistButton.setVisibility(0);
            } else {
                playlistButton.setVisibility(8);
            }
            updateResoluButton();
        }
    }

    // Downloaded videos have no resolution to switch
    private void updateResoluButton() {
        VideoResolu videoResolu = playView.getVideoResolu();
        // Example: resolu "high" on a video that isn't downloaded shows the high label. Any value
        // other than super or high shows the normal label, and a null resolution hides the button.
        if (videoResolu != null && !isDownloaded) {
            resoluButton.setVisibility(0);
            if ("super".equals(videoResolu.resolu)) {
                resoluButton.setText(R.string.video_super_resolu);
            } else if ("high".equals(videoResolu.resolu)) {
                resoluButton.setText(R.string.video_high_resolu);
            } else {
                resoluButton.setText(R.string.video_normal_resolu);
            }
        } else {
            resoluButton.setVisibility(8);
        }
    }

    @Override
    public void onPlayClick() {
        // A ready player logs "pcs", a player that isn't ready with no pre-ad showing logs "pcp",
        // and only during a pre-ad is the play end recorded and the lock button hidden.
        if (playView.isPlayerReady()) {
            EventTracker.getInstance().onEvent("pcs", new String[]{"refer:" + playView.getActivity().getRefer()});
        } else if (!playView.isPreAdShowing()) {
            EventTracker.getInstance().onEvent("pcp", new String[]{"refer:" + playView.getActivity().getRefer()});
        } else {
            // This event carries the video's id, the player's refer, the download state as "1" or
            // "0", ctag and sequence id. The other two events take refer from the activity
            // instead.
            EventTracker.getInstance().onEvent("rsp",
                    new String[]{"wid:" + video.wid, "refer:" + playView.getPlayer().getRefer(),
                    new StringBuilder().append("dd:").append(CacheUtils.isDownloaded(video.wid) ? "1" : "0").toString(), "ctag:" + video.ctag,
                    "seq:" + video.sequenceId});
            playView.recordPlayEnd();
            lockButton.setVisibility(8);
        }
    }

    public void setVideo(Video video) {
        this.video = video;
        // The title goes to the player view at once, and the download check is stored for
        // updateResoluButton.
        playerView.setFileName(this.video.title);
        isDownloaded = CacheUtils.isDownloaded(this.video.wid);
    }

    /** The controller starts hidden; the player view shows it once a video is prepared. */
    public void init() {
        hideController();
    }

    public void setControlsVisible(boolean visible) {
        if (visible) {
            showController();
        } else {
            hideController();
        }
    }

    /**
     * The end of a video: the controller shows its replay button, and the next video of the
     * selection starts on its own (kind 0 = automatic).
     */
    public void showCompleteView() {
        // The controller is shown before the next video is requested, with kind 0.
        showController();
        playView.getActivity().playNextVideo(0);
    }

    public void switchPlayMode() {
        // Hiding before and showing after the switch lets the controller reappear under play mode
        // 1.
        hideController();
        playView.setPlayMode(1, true);
        showController();
    }

    public void showController() {
        playerView.show();
    }

    public void hideController() {
        playerView.hide();
    }

    public void setAlongShow(boolean z) {
        playerView.setAlongShow(z);
    }

    public void setProgress(int i) {
        // The value goes to the seek bar as is, with no scaling.
        playerView.getSeekBar().setProgress(i);
    }

    public void hideLockButton() {
        lockButton.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        // Identity comparison routes the two buttons this object listens to, and other views are
        // ignored.
        if (view == playlistButton) {
            playView.showPlayList();
        } else if (view == resoluButton) {
            playView.showResolutionView();
        }
    }

    // Progress is on a 0..1000 scale
    @Override
    public void onSeekStop(SeekBar bar) {
        // Example: duration 200000 and progress 250 seek to 200000 * 250 / 1000 = 50000. Progress
        // 0 seeks straight to 0.
        playView.seekTo(bar.getProgress() == 0 ? 0L : playView.getDuration() * bar.getProgress() / 1000L);
    }

    /**
     * Dragging does nothing; only the release in onSeekStop seeks.
     */
    @Override
    public void onSeekStart(SeekBar bar) {}

    @Override
    public void onSeekProgressChanged(SeekBar bar, int i, boolean z) {}

    @Override
    public void chooseDevice() {
        // Choosing a DLNA device hands the switch to the play view.
        showDeviceChooser();
    }

    private void showDeviceChooser() {
        playView.onDlnaSwitchDevice();
    }
}
