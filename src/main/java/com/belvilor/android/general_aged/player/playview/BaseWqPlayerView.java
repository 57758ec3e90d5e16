package com.belvilor.android.general_aged.player.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.belvilor.android.framework.store.model.Video;

import java.io.File;

import unnamed.MediaControllerCallbacks;
import unnamed.PlayerCallbacks;

/**
 * A video surface with its own media controller (play/pause, seek bar 0..1000, times, title,
 * next, full screen), made by PlayerViewFactory and placed in the PlayView.
 */
public abstract class BaseWqPlayerView extends FrameLayout {

    public BaseWqPlayerView(Context context) {
        super(context);
    }

    public BaseWqPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void playOnline(String url);

    public abstract void playLocal(File file);

    public abstract void stopPlayback();

    public abstract void start();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long ms);

    /** Applied once the next source is prepared. */
    public abstract void setSeekWhenPrepared(long ms);

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    /** The engine's name, as the events log it. */
    public abstract String getPlayType();

    public abstract void setVideoSize(int width, int height, int playMode);

    public abstract void setBackgroundSize(int width, int height);

    public abstract void refreshLayout();

    public abstract void onPortraitMode();

    public abstract void setPreNextVideo(Video previous, Video next);

    public abstract void showSelfMark(boolean show);

    public abstract void setOnPreparedListener(PlayerCallbacks.OnPreparedListener l);

    public abstract void setOnCompletionListener(PlayerCallbacks.OnCompletionListener l);

    public abstract void setOnErrorListener(PlayerCallbacks.OnErrorListener l);

    public abstract void setOnInfoListener(PlayerCallbacks.OnInfoListener l);

    public abstract void setOnBufferingListener(PlayerCallbacks.OnBufferingListener l);

    public abstract void setOnSeekListener(MediaControllerCallbacks.OnSeekListener l);

    public abstract void setOnHiddenListener(MediaControllerCallbacks.OnHiddenListener l);

    public abstract void setOnShownListener(MediaControllerCallbacks.OnShownListener l);

    public abstract void setOnPlayClickListener(MediaControllerCallbacks.OnPlayClickListener l);

    public abstract void setFileName(String name);

    public abstract void show();

    public abstract void hide();

    /** true keeps the controller shown instead of hiding it after a while. */
    public abstract void setAlongShow(boolean alongShow);

    public abstract SeekBar getSeekBar();
}
