package com.belvilor.android.general_aged.player.playview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import unnamed.Logger;
import unnamed.MediaControllerCallbacks;
import unnamed.PlayerCallbacks;
import unnamed.PlayerEngine;
import unnamed.StringUtils;

/**
 * The ijk player view: an IjkMediaPlayer drawn on a TextureView, with the media controller of
 * include_wq_ijk_play_view over it. The controller hides itself 3 s after it was shown unless
 * setAlongShow(true); a tap on the video shows or hides it.
 */
public class TextureIjkVideoView extends BaseWqPlayerView implements PlayerEngine,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final long HIDE_DELAY = 3000;
    private static final long TICK = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private final View controller;
    private final ImageButton playButton;
    private final ImageButton nextButton;
    private final TextView fileNameView;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private final SeekBar seekBar;
    private final TextView markView;

    private IjkMediaPlayer player;
    private boolean prepared;
    private boolean paused;
    private boolean completed;
    private boolean dragging;
    private boolean alongShow;
    private long seekWhenPrepared;
    private float speed = 1f;

    private PlayerCallbacks.OnPreparedListener onPreparedListener;
    private PlayerCallbacks.OnCompletionListener onCompletionListener;
    private PlayerCallbacks.OnErrorListener onErrorListener;
    private PlayerCallbacks.OnInfoListener onInfoListener;
    private PlayerCallbacks.OnBufferingListener onBufferingListener;
    private MediaControllerCallbacks.OnSeekListener onSeekListener;
    private MediaControllerCallbacks.OnHiddenListener onHiddenListener;
    private MediaControllerCallbacks.OnShownListener onShownListener;
    private MediaControllerCallbacks.OnPlayClickListener onPlayClickListener;

    /** A controller of the screen's own layout, used instead of the built-in one when set. */
    private MediaController mediaController;
    private boolean pausedByActivity;
    private Surface surface;

    private final Runnable autoHide = this::hide;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && prepared && !completed) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public TextureIjkVideoView(Context context) {
        this(context, null);
    }

    public TextureIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        markView = new TextView(context);
        markView.setText(R.string.app_name);
        markView.setVisibility(GONE);
        addView(markView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LayoutInflater.from(context).inflate(R.layout.include_wq_ijk_play_view, this);
        controller = findViewById(R.id.rl_mediacontraner_conttainer);
        playButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
        nextButton = (ImageButton) findViewById(R.id.mediacontroller_play_next);
        fileNameView = (TextView) findViewById(R.id.mediacontroller_file_name);
        currentTimeView = (TextView) findViewById(R.id.mediacontroller_time_current);
        totalTimeView = (TextView) findViewById(R.id.mediacontroller_time_total);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(GONE);
        controller.setVisibility(GONE);
    }

    private void open(String path) {
        releasePlayer();
        prepared = false;
        paused = false;
        completed = false;
        seekBar.setProgress(0);
        player = new IjkMediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> onPlayerPrepared());
        player.setOnErrorListener((mp, what, extra) -> {
            if (onErrorListener != null) {
                onErrorListener.onError(this, what, extra);
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            completed = true;
            updateProgress();
            updatePlayButton();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            Logger.logError(e);
            releasePlayer();
            if (onErrorListener != null) {
                onErrorListener.onError(this, 1, 0);
            }
        }
    }

    private void onPlayerPrepared() {
        prepared = true;
        if (seekWhenPrepared > 0) {
            player.seekTo(seekWhenPrepared);
        }
        seekWhenPrepared = 0;
        player.setSpeed(speed);
        if (!pausedByActivity) {
            player.start();
        }
        paused = pausedByActivity;
        updatePlayButton();
        handler.removeCallbacks(tick);
        handler.post(tick);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (onInfoListener != null && player != null) {
            onInfoListener.onInfo(this, 3, 0);
        }
        show();
    }

    private void releasePlayer() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void updateProgress() {
        long duration = getDuration();
        long position = getCurrentPosition();
        if (!dragging) {
            seekBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
        }
        currentTimeView.setText(StringUtils.formatTime(position));
        totalTimeView.setText(StringUtils.formatTime(duration));
    }

    private void updatePlayButton() {
        playButton.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    /** Plays the file or URL at once (the preview screens). */
    public void setVideoPath(String path) {
        open(path);
    }

    /** Hands play/pause to a controller of the screen's layout; the built-in one stays hidden. */
    public void setMediaController(MediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(new android.widget.MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                TextureIjkVideoView.this.start();
            }

            @Override
            public void pause() {
                TextureIjkVideoView.this.pause();
            }

            @Override
            public int getDuration() {
                return (int) TextureIjkVideoView.this.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return (int) TextureIjkVideoView.this.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                TextureIjkVideoView.this.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return TextureIjkVideoView.this.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                return 100;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return 0;
            }
        });
    }

    public void onActivityResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            start();
        }
    }

    public void onActivityPause() {
        if (isPlaying() || (player != null && !prepared)) {
            pausedByActivity = true;
            pause();
        }
    }

    @Override
    public void playOnline(String url) {
        open(url);
    }

    @Override
    public void playLocal(File file) {
        open(file == null ? null : file.getAbsolutePath());
    }

    @Override
    public void stopPlayback() {
        releasePlayer();
        paused = false;
        completed = false;
        updatePlayButton();
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            paused = false;
            completed = false;
            handler.removeCallbacks(tick);
            handler.post(tick);
            updatePlayButton();
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared) {
            player.pause();
            paused = true;
            updatePlayButton();
        }
    }

    @Override
    public void release() {
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
            updateProgress();
        } else {
            seekWhenPrepared = ms;
        }
    }

    @Override
    public void setSeekWhenPrepared(long ms) {
        seekWhenPrepared = ms;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return player != null && prepared && paused;
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public String getPlayType() {
        return "ijkplay";
    }

    @Override
    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setVideoSize(int width, int height, int playMode) {
        textureView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public void setBackgroundSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
        }
    }

    @Override
    public void refreshLayout() {
        requestLayout();
    }

    /** The title and the next button belong to the full-screen controller only. */
    @Override
    public void onPortraitMode() {
        fileNameView.setVisibility(GONE);
        nextButton.setVisibility(GONE);
    }

    @Override
    public void setPreNextVideo(Video previous, Video next) {
        fileNameView.setVisibility(VISIBLE);
        nextButton.setVisibility(next != null ? VISIBLE : GONE);
    }

    @Override
    public void showSelfMark(boolean show) {
        markView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setFileName(String name) {
        fileNameView.setText(name);
    }

    @Override
    public void show() {
        handler.removeCallbacks(autoHide);
        if (mediaController != null) {
            mediaController.show();
            return;
        }
        controller.setVisibility(VISIBLE);
        updateProgress();
        updatePlayButton();
        if (onShownListener != null) {
            onShownListener.onShown();
        }
        if (!alongShow) {
            handler.postDelayed(autoHide, HIDE_DELAY);
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(autoHide);
        controller.setVisibility(GONE);
        if (onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }

    @Override
    public void setAlongShow(boolean alongShow) {
        this.alongShow = alongShow;
        if (alongShow) {
            handler.removeCallbacks(autoHide);
        }
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controller.getVisibility() == VISIBLE) {
                hide();
            } else {
                show();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (onPlayClickListener != null) {
                onPlayClickListener.onPlayClick();
            }
            // After the end the listener replays; otherwise the button toggles.
            if (!completed) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
            show();
        } else if (v == nextButton && getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).playNextVideo(1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (onSeekListener != null) {
            onSeekListener.onSeekProgressChanged(bar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        dragging = true;
        handler.removeCallbacks(autoHide);
        if (onSeekListener != null) {
            onSeekListener.onSeekStart(bar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        dragging = false;
        if (onSeekListener != null) {
            onSeekListener.onSeekStop(bar);
        }
        show();
    }

    @Override
    public void setOnPreparedListener(PlayerCallbacks.OnPreparedListener l) {
        onPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(PlayerCallbacks.OnCompletionListener l) {
        onCompletionListener = l;
    }

    @Override
    public void setOnErrorListener(PlayerCallbacks.OnErrorListener l) {
        onErrorListener = l;
    }

    @Override
    public void setOnInfoListener(PlayerCallbacks.OnInfoListener l) {
        onInfoListener = l;
    }

    @Override
    public void setOnBufferingListener(PlayerCallbacks.OnBufferingListener l) {
        onBufferingListener = l;
    }

    @Override
    public void setOnSeekListener(MediaControllerCallbacks.OnSeekListener l) {
        onSeekListener = l;
    }

    @Override
    public void setOnHiddenListener(MediaControllerCallbacks.OnHiddenListener l) {
        onHiddenListener = l;
    }

    @Override
    public void setOnShownListener(MediaControllerCallbacks.OnShownListener l) {
        onShownListener = l;
    }

    @Override
    public void setOnPlayClickListener(MediaControllerCallbacks.OnPlayClickListener l) {
        onPlayClickListener = l;
    }
}
