package com.belvilor.android.general_aged.player.mc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;

/**
 * The casting panel shown in the player area while a video plays on a TV: state, position (a
 * seek bar in seconds that seeks the TV), play/pause, change device, full screen and exit. It is
 * DlnaHelper's control listener, so the TV's reports reach it.
 */
public class DlnaController extends LinearLayout implements DlnaHelper.DlnaControlListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public interface DlnaPlayListener {
        /** Leave casting and play here from positionSec. */
        void playNextVideo(int positionSec);

        void onDlnaPause();

        void onDlnaPlay();

        void onDlnaConnect(boolean isPlaying);

        /** Stops the local player while the TV plays. */
        void onDlnaStop();

        void onDlnaSwitchDevice();

        void onDlnaExit(int progressSec);

        void onDlnaFullScreen();
    }

    private final TextView titleView;
    private final TextView stateView;
    private final SeekBar seekBar;
    private final TextView playButton;
    private final TextView switchButton;
    private final TextView fullScreenButton;
    private final TextView exitButton;

    private DlnaPlayListener listener;
    private boolean paused;
    private int progressSec;

    public DlnaController(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF000000);
        titleView = text(context, "");
        stateView = text(context, context.getString(R.string.dlna_connecting));
        seekBar = new SeekBar(context);
        addView(titleView);
        addView(stateView);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        playButton = button(context, buttons, "暂停");
        switchButton = button(context, buttons, context.getString(R.string.dlna_change_device));
        fullScreenButton = button(context, buttons, "全屏");
        exitButton = button(context, buttons, "退出投屏");
        addView(buttons);
        seekBar.setOnSeekBarChangeListener(this);
        DlnaHelper.getInstance().setDlnaControlListener(this);
    }

    private static TextView text(Context context, String s) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setText(s);
        return view;
    }

    private TextView button(Context context, LinearLayout parent, String s) {
        TextView view = text(context, s);
        view.setPadding(20, 20, 20, 20);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    public void setDlnaPlayListener(DlnaPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the video's address at the current resolution to the TV; with connect the cast
     * starts (connect, set the address, play).
     */
    public void setVideo(Video video, VideoResolu videoResolu, String curResolu, boolean connect) {
        titleView.setText(video == null ? "" : video.title);
        if (videoResolu != null && videoResolu.playUrl != null) {
            DlnaHelper.getInstance().mPlayUrl = videoResolu.playUrl.url;
        }
        if (connect && listener != null) {
            stateView.setText(R.string.dlna_connecting);
            listener.onDlnaConnect(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == playButton) {
            if (paused) {
                listener.onDlnaPlay();
            } else {
                listener.onDlnaPause();
            }
            paused = !paused;
            playButton.setText(paused ? "播放" : "暂停");
        } else if (v == switchButton) {
            listener.onDlnaSwitchDevice();
        } else if (v == fullScreenButton) {
            listener.onDlnaFullScreen();
        } else if (v == exitButton) {
            listener.onDlnaExit(progressSec);
        }
    }

    @Override
    public void getProgress(int totalTime, int playTime) {
        progressSec = playTime;
        seekBar.setMax(totalTime);
        seekBar.setProgress(playTime);
    }

    @Override
    public void playFail() {
        stateView.setText(R.string.dlna_play_error);
    }

    @Override
    public void playSuc() {
        stateView.setText(R.string.dlna_shooting);
    }

    @Override
    public void connectFail() {
        stateView.setText(R.string.dlna_play_error);
    }

    @Override
    public void connectSuc() {
        stateView.setText(R.string.dlna_connect_success);
        if (listener != null) {
            listener.onDlnaStop();
        }
    }

    @Override
    public void setUrlSuc() {
        stateView.setText(R.string.dlna_shooting);
    }

    @Override
    public void setUrlFail() {
        stateView.setText(R.string.dlna_play_error);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        progressSec = bar.getProgress();
        DlnaHelper.getInstance().seekBarPosition(progressSec);
    }
}
