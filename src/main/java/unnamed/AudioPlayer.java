package unnamed;

import com.belvilor.android.framework.store.model.Video;

/**
 * Background audio playback of a Playlist (AudioIjkPlayer).
 */
public interface AudioPlayer {

    void setPlaylist(Playlist list);

    boolean play();

    boolean play(Playlist playlist);

    boolean play(Playlist playlist, int index);

    boolean play(Video video);

    boolean playLast();

    void playNext(boolean isCompleted);

    boolean pause();

    boolean isPlaying();

    boolean isLoading();

    int getProgress();

    Video getPlayingVideo();

    boolean seekTo(int position);

    void setPlayMode(PlayMode mode);

    void registerCallback(PlayerListener listener);

    void unregisterCallback(PlayerListener listener);

    void removeCallbacks();

    void releasePlayer();

    interface PlayerListener {

        void onPlayStateChanged(boolean playing);

        void onVideoStarted(Video video);

        void onVideoChanged(Video video);

        void onVideoCompleted(Video video);
    }
}
