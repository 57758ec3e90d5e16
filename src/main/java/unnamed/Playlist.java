package unnamed;

import com.belvilor.android.framework.store.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos background audio plays through, the one playing and the play mode (LOOP unless
 * set). Not the framework's PlayList, which is a server-side video list.
 */
public class Playlist {

    private final List<Video> videos = new ArrayList<>();
    private int playingIndex;
    private PlayMode playMode = PlayMode.LOOP;

    public Playlist() {
    }

    public Playlist(Video video) {
        if (video != null) {
            videos.add(video);
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode == null ? PlayMode.LOOP : playMode;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getItemCount() {
        return videos.size();
    }

    /** The list itself: a caller adds videos to it. */
    public List<Video> getVideos() {
        return videos;
    }

    /** The video at the playing index, or null when the index is outside the list. */
    public Video getCurrentVideo() {
        return playingIndex >= 0 && playingIndex < videos.size() ? videos.get(playingIndex) : null;
    }

    /** Whether there is anything to play. */
    public boolean prepare() {
        return !videos.isEmpty();
    }

    /** The playing index points outside the list (the list shrank or was set past its end). */
    public boolean needsReset() {
        return playingIndex < 0 || playingIndex >= videos.size();
    }

    public void reset() {
        playingIndex = 0;
    }

    /** LIST has nothing before the first video; the other modes go round. */
    public boolean hasLast() {
        return !videos.isEmpty() && (playMode != PlayMode.LIST || playingIndex > 0);
    }

    public Video last() {
        playingIndex = (playingIndex - 1 + videos.size()) % videos.size();
        return getCurrentVideo();
    }

    /**
     * LIST has nothing after the last video; the other modes go round (SINGLE repeats only at a
     * natural end, a skip still moves on).
     */
    public boolean hasNext(boolean fromComplete) {
        return !videos.isEmpty() && (playMode != PlayMode.LIST || playingIndex < videos.size() - 1);
    }

    public Video next() {
        playingIndex = (playingIndex + 1) % videos.size();
        return getCurrentVideo();
    }

    /** The playing index already marks the place; nothing else is kept per video. */
    public void markPlayed() {
    }
}
