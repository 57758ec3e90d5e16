package com.belvilor.android.general_aged.audio.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvilor.android.framework.store.model.Video;

import unnamed.AudioFloatManager;
import unnamed.AudioIjkPlayer;
import unnamed.AudioNotifier;
import unnamed.AudioPlayer;
import unnamed.AudioServiceHelper;
import unnamed.Playlist;

/**
 * Plays a Playlist as audio in the background through AudioIjkPlayer, in the foreground with the
 * AudioNotifier notification. Its buttons come back here as the action
 * com.belvilor.android.general_aged.AUDIO_ACTION_CMD with the extra CMD_NAME = CMD_PREV, CMD_NEXT
 * or CMD_TOGGLE.
 */
public class AudioService extends Service implements AudioPlayer.PlayerListener {

    public static final String ACTION_CMD = "com.belvilor.android.general_aged.AUDIO_ACTION_CMD";

    /** The playlist start() hands over, played once the service runs. */
    private static Playlist pendingPlaylist;

    private AudioIjkPlayer player;

    /** Plays the playlist in the background, from its playing index. */
    public static void start(Context context, Playlist playlist) {
        pendingPlaylist = playlist;
        context.startService(new Intent(context, AudioService.class));
    }

    /** Ends background audio, if any; the service is gone for AudioServiceHelper at once. */
    public static void stop(Context context) {
        AudioService service = AudioServiceHelper.getService();
        if (service != null) {
            service.stop();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = AudioIjkPlayer.getInstance();
        // Parsed play URLs are played on the main thread through this handler.
        player.setHandler(new Handler(Looper.getMainLooper()));
        player.registerCallback(this);
        AudioNotifier.getInstance().attachService(this);
        AudioServiceHelper.setService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String cmd = intent == null ? null : intent.getStringExtra("CMD_NAME");
        if ("CMD_PREV".equals(cmd)) {
            player.playLast();
        } else if ("CMD_NEXT".equals(cmd)) {
            player.playNext(false);
        } else if ("CMD_TOGGLE".equals(cmd)) {
            if (isPlaying()) {
                pause();
            } else {
                player.play();
            }
        } else if (pendingPlaylist != null) {
            Playlist playlist = pendingPlaylist;
            pendingPlaylist = null;
            player.play(playlist, Math.max(0, playlist.getPlayingIndex()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isLoading() {
        return player.isLoading();
    }

    /** A video is held, neither playing nor loading. */
    public boolean isPaused() {
        return getPlayingVideo() != null && !isPlaying() && !isLoading();
    }

    public void pause() {
        player.pause();
    }

    public Video getPlayingVideo() {
        return player.getPlayingVideo();
    }

    public Video getCurrentVideo() {
        return getPlayingVideo();
    }

    /** Saves the position reached and ends the service. */
    public void stop() {
        if (AudioServiceHelper.getService() == this) {
            player.recordProgress(true, false);
            player.logPlayStatus();
            AudioServiceHelper.setService(null);
            AudioFloatManager.getInstance().show();
            player.removeCallbacks();
            player.releasePlayer();
            stopForeground(true);
            AudioNotifier.getInstance().cancelNotification();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        AudioNotifier.getInstance().refreshNotification();
    }

    @Override
    public void onVideoStarted(Video video) {
        AudioNotifier.getInstance().refreshNotification();
    }

    @Override
    public void onVideoChanged(Video video) {
        AudioNotifier.getInstance().refreshNotification();
    }

    @Override
    public void onVideoCompleted(Video video) {
    }
}
