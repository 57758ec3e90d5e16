/*
 * Plays audio for one video at a time through a single shared IjkMediaPlayer, driven by a
 * Playlist, and reports state to registered listeners. A play request resolves the stream URL on a
 * one-thread executor, posts back through the Handler to startOnlinePlayback, and prepares the
 * player asynchronously. onPrepared then starts playback, seeks to the saved position and
 * refreshes the notification. onCompletion picks the next step from the play mode. setHandler must
 * be called before playing, or a resolved URL never starts playback. Positions are kept in
 * HisVideo history records, which are updated whenever the current video is left.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.parser.VideoUrlAuther;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.snap.content.MediaInfoContent;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioIjkPlayer implements AudioPlayer, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {

    private final static String TAG = "AudioIjkPlayer";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built player to
     * other threads.
     */
    private static volatile AudioIjkPlayer instance;

    /**
     * The notify methods iterate this list and skip null entries.
     */
    private CallbackList<AudioPlayer.PlayerListener> listeners = new CallbackList<AudioPlayer.PlayerListener>();

    private IjkMediaPlayer mediaPlayer = null;
    private Playlist playlist;

    /**
     * paused is set only by pause() and makes the next play() resume instead of reloading.
     * nextPending blocks re-entry into playNext while a media-info fetch is outstanding. loading
     * is true from prepareAsync until onPrepared.
     */
    private boolean paused, nextPending, loading;
    private VideoUrlAuther urlAuthor;
    /**
     * A new object is made on every reload; parseUrlAsync compares by identity to drop results for
     * an older request.
     */
    private VideoResolu currentResolu;
    /**
     * A single thread makes URL parses run one at a time in submission order.
     */
    private ExecutorService executor;
    /**
     * Used to bring the parse result back to the handler's thread; while null, parsed URLs never
     * reach startOnlinePlayback.
     */
    private Handler handler;

    /**
     * Registers this instance for prepared and completion events, so onPrepared and onCompletion
     * below are the player's only callbacks.
     */
    private AudioIjkPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        playlist = new Playlist();
        urlAuthor = new VideoUrlAuther();
        executor = Executors.newFixedThreadPool(1);
    }

    public static AudioIjkPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioIjkPlayer.class) {
                if (instance == null) {
                    instance = new AudioIjkPlayer();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler h) {
        this.handler = h;
    }

    private void notifyPlayStateChanged(boolean playing) {
        for (AudioPlayer.PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPlayStateChanged(playing);
            }
        }

    }

    private void notifyVideoStarted(Video video) {
        for (AudioPlayer.PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onVideoStarted(video);
            }
        }
    }

    private void notifyVideoChanged(Video video) {
        for (AudioPlayer.PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onVideoChanged(video);
            }
        }

    }

    private void notifyVideoCompleted(Video video) {
        for (AudioPlayer.PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onVideoCompleted(video);
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // If the player is already playing or still loading, for example after a new item was
        // started, the event is ignored.
        if (isPlaying() || isLoading()) {
            return;
        }

        // Passing completion=true stores msec = -1 in an existing record, so the next play of this
        // video starts from the beginning.
        recordProgress(true, true);

        logPlayStatus();

        // In LIST mode the last item ends playback; with 3 items and index 2, 2 == 3 - 1, so
        // nothing else starts.
        if (playlist.getPlayMode() == PlayMode.LIST && playlist.getPlayingIndex() == playlist.getItemCount() - 1) {
            // 如果是列表循环的最后一个视频则停止
        } else if (playlist.getPlayMode() == PlayMode.SINGLE) {
            // The current video is captured before play() reloads it, so listeners and the event
            // log get the finished item.
            Video video = playlist.getCurrentVideo();
            play();// 再次播放当前视频
            notifyVideoCompleted(video);
            logPlayEvent(video);
        } else {
            // isCompleted=true makes playNext skip recording, because progress was already saved
            // above.
            playNext(true);
        }
    }

    @Override
    public void setPlaylist(Playlist list) {
        // A null list becomes an empty Playlist, so later calls on playlist do not need null
        // checks.
        this.playlist = list == null ? new Playlist() : list;
    }

    private String getPlayUrl() {
        // Returns an empty string when there is no resolution or no playUrl.
        return currentResolu == null ? "" : currentResolu.playUrl == null ? "" : currentResolu.playUrl.url;
    }

    private void parseUrlAsync(final Video video) {
        // Snapshot of the request this parse belongs to, checked again on the handler thread.
        final VideoResolu resolu = currentResolu;
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (video != null) {
                    // 抓取播放地址
                    urlAuthor.parse(video, resolu, true);
                    if (handler != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // If play() ran again meanwhile, currentResolu is a different
                                // object and this stale result is dropped. It is also dropped when
                                // no music service exists.
                                if (resolu == currentResolu && AudioServiceHelper.getMusicService() != null) {
                                    // 播放
                                    startOnlinePlayback();
                                }
                            }
                        });
                    } else {
                        // Reached when no handler has been set; the URL was parsed, but playback
                        // is never started.
                        Logger.debug("------syncParse-----AudioServiceHelper.getMusicService() == null");
                    }
                }
            }
        });
    }

    private void startOnlinePlayback() {
        Logger.debug("------AudioIjkPlayer online Audio url: " + getPlayUrl());
        // 播放
        if (currentResolu == null || currentResolu.playUrl == null || StringUtils.isEmpty(currentResolu.playUrl.url)) {
            if (AudioServiceHelper.getMusicService() != null) {
                Toast.makeText(AudioServiceHelper.getMusicService(), R.string.VideoView_error_text_unknown, Toast.LENGTH_SHORT).show();
            }
            notifyPlayStateChanged(false);
            return;
        }

        try {
            if (mediaPlayer != null) {
                // reset clears the previous source before setDataSource, and setDisplay(null)
                // keeps output audio-only. prepareAsync finishes in onPrepared.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getPlayUrl());
                mediaPlayer.setDisplay(null);
                mediaPlayer.prepareAsync();
            }
            // Stays true until onPrepared, so pause() shows a toast and updateHistory skips saving
            // meanwhile.
            this.loading = true;
            notifyPlayStateChanged(true);
        } catch (IOException e) {
            Logger.debug("---AudioIjkPlayer---" + e);
            notifyPlayStateChanged(false);
        }
    }

    @Override
    public boolean play() {
        // Resume path: continues the paused source without resolving the URL again.
        if (paused) {
            paused = false;
            mediaPlayer.start();
            notifyPlayStateChanged(true);
            return true;
        }
        // If prepare() fails there is nothing to play, and false is returned.
        if (playlist.prepare()) {
            if (playlist.needsReset()) {
                playlist.reset();
            }
            try {
                mediaPlayer.reset();
                Video video = playlist.getCurrentVideo();
                if (video != null) {
                    // A timestamp tags this playback so that the tracked events for one play share
                    // the same seq value.
                    video.sequenceId = System.currentTimeMillis();
                    currentResolu = new VideoResolu(video.wid, "normal");
                    parseUrlAsync(video);
                }
            } catch (Exception e) {
                notifyPlayStateChanged(false);
                Logger.debug("---AudioIjkPlayer---" + e);
            }
            // Returns true once the playlist prepared, even when the catch above reported failure
            // to listeners.
            return true;
        }

        return false;
    }


    @Override
    public boolean play(Playlist playlist) {
        if (playlist != null) {
            // Saves the outgoing video's position before the playlist is replaced.
            recordProgress(true, false);

            logPlayStatus();

            paused = false;

            setPlaylist(playlist);

            return play();
        }
        return false;
    }

    @Override
    public boolean play(Playlist playlist, int index) {
        if (playlist != null && index >= 0 && index < playlist.getItemCount()) {
            recordProgress(true, false);// 记录播放进度
            logPlayStatus();

            paused = false;

            // The index is set on the incoming playlist before it becomes current, so play()
            // starts that item.
            playlist.setPlayingIndex(index);

            setPlaylist(playlist);

            return play();
        }
        return false;
    }

    @Override
    public boolean play(Video video) {
        if (video != null) {
            recordProgress(true, false);// 记录播放进度
            logPlayStatus();

            paused = false;

            // Wraps the video in a one-item playlist directly; it is never null here, so
            // setPlaylist is not needed.
            playlist = new Playlist(video);

            return play();
        }
        return false;
    }

    @Override
    public boolean playLast() {
        recordProgress(true, false);// 记录播放进度
        logPlayStatus();

        paused = false;

        // Progress has already been recorded and paused cleared, even when there is no previous
        // item and false is returned.
        if (playlist.hasLast()) {
            Video video = playlist.last();
            play();
            notifyVideoStarted(video);
            return true;
        }

        return false;
    }

    @Override
    public void playNext(final boolean isCompleted) {
        // Drops repeated calls while an earlier one is still waiting for media info.
        if (nextPending) {
            return;
        }

        nextPending = true;

        // On natural completion, onCompletion has already recorded progress and logged status.
        if (!isCompleted) {
            recordProgress(true, false);
            logPlayStatus();
        }

        paused = false;
        if (playlist.hasNext(false)) {
            final Video video = playlist.next();
            // Items with sourceType 3 need media info first. The authKey is stored in vk, and
            // playback continues only if watching isn't forbidden and a key exists; otherwise a
            // toast is shown and nothing new starts.
            if (video.sourceType == 3) {
                new MediaInfoFetcher().fetch(video.wid, new MediaInfoFetcher.MediaInfoCallback() {

                    @Override
                    public void onSuccess(MediaInfoContent mediaInfoContent) {
                        // Cleared in both callbacks so that later playNext calls are not blocked
                        // forever.
                        nextPending = false;
                        if (mediaInfoContent != null && !mediaInfoContent.forbidWatch
                            && StringUtils.isNotEmpty(mediaInfoContent.authKey)) {
                            video.vk = mediaInfoContent.authKey;
                            finishVideo(isCompleted, video);
                        } else {
                            CommonUtils.showToast("当前视频不支持下一首");
                        }
                    }

                    @Override
                    public void onError() {
                        nextPending = false;
                        CommonUtils.showToast("当前视频不支持下一首");
                    }
                });
            } else {
                finishVideo(isCompleted, video);
            }
        } else {
            // No next item: the flag is released, and playback stays as it is.
            nextPending = false;
        }
    }

    /**
     * Completion events are sent only on natural end. Then the item is played, listeners are told
     * of the change, it is marked played, and the re-entry flag is released.
     */
    private void finishVideo(boolean isCompleted, Video video) {
        if (isCompleted) {
            notifyVideoCompleted(video);
            logPlayEvent(video);

        }
        play();
        notifyVideoChanged(video);
        playlist.markPlayed();
        nextPending = false;
    }

    @Override
    public boolean pause() {
        // Pausing while loading only shows a toast and returns false.
        if (isLoading()) {
            if (AudioServiceHelper.getMusicService() != null) {
                Toast.makeText(AudioServiceHelper.getMusicService(), "正在加载中...", Toast.LENGTH_SHORT).show();
            }
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Makes the next play() resume through mediaPlayer.start() rather than reloading.
            paused = true;
            notifyPlayStateChanged(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public boolean isLoading() {
        return mediaPlayer != null && loading;
    }

    @Override
    public int getProgress() {
        // The position is in milliseconds, cast to int.
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public Video getPlayingVideo() {
        return playlist == null ? null : playlist.getCurrentVideo();
    }

    @Override
    public boolean seekTo(int position) {
        // Returns false for an empty playlist or no current video.
        if (!playlist.getVideos().isEmpty()) {
            Video video = playlist.getCurrentVideo();
            if (video != null) {
                // duration is in seconds and position in milliseconds. With duration 180, seeking
                // to 180000 or beyond is treated as completion instead of a seek.
                if (video.duration * 1000L <= position) {
                    onCompletion(mediaPlayer);
                } else {
                    mediaPlayer.seekTo(position);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayMode(PlayMode mode) {
        playlist.setPlayMode(mode);
    }

    @Override
    public void registerCallback(AudioPlayer.PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterCallback(AudioPlayer.PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeCallbacks() {
        listeners.clear();
    }

    /**
     * After release, the instance field is cleared so that the next getInstance builds a new
     * player with a fresh executor.
     */
    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        executor.shutdown();
        playlist = null;
        instance = null;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Cleared first so that isLoading is false for the history update below.
        loading = false;
        if (mediaPlayer != null && AudioServiceHelper.getMusicService() != null) {
            mediaPlayer.start();

            autoSeekToHistory();// 跳转到历史播放位置

            AudioNotifier.getInstance().startForegroundNotification(true);// 刷新通知栏

            // save=false only creates a history record when none exists yet; an existing record is
            // left as is.
            recordProgress(false, false);// 记录播放历史

            logPrepareEvent(getPlayingVideo());
        }
    }

    /**
     * 自动跳转到历史播放位置
     */
    private void autoSeekToHistory() {
        Video video = getPlayingVideo();
        if (video != null && StringUtils.isNotEmpty(video.wid)) {
            HisVideo hv = DaoManager.getDao(HisVideoDao.class).load(video.wid);
            long progress = 0;
            if (hv != null) {
                progress = hv.msec;
            }
            // A value below 1000 ms covers a missing record and the -1 stored on completion.
            // Example: msec 65000 with duration 120 (120000 ms) seeks to 65000.
            if (progress < 1000 || progress >= video.duration * 1000L) {
                return;
            }
            Logger.debug("---AudioIjkPlayer autoSeekToPos:progress:" + progress);
            // Goes through seekTo, which checks the position against the duration again.
            this.seekTo((int) progress);

            if (AudioServiceHelper.getMusicService() != null) {
                Toast.makeText(AudioServiceHelper.getMusicService(), "自动跳转到上次播放的位置:" +
                                StringUtils.formatDuration(progress),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * save controls only updates of an existing record; a missing record is always created,
     * whatever the flags.
     */
    public void recordProgress(boolean save, boolean completion) {
        Video video = getPlayingVideo();
        if (video != null && StringUtils.isNotEmpty(video.wid)) {
            HisVideo hv = DaoManager.getDao(HisVideoDao.class).load(video.wid);
            if (hv != null) {
                if (save) {
                    updateHistory(hv, completion);
                }
            } else {
                saveNewHistory(video);
            }
        }
    }

    private void updateHistory(HisVideo hv, boolean completion) {
        // Skipped while loading, so that no position is saved before onPrepared.
        if (hv != null && !isLoading()) {
            int progress = getProgress();
            Logger.debug("---AudioIjkPlayer updateHistory:progress:" + progress);
            // Only for downloaded videos, in whole seconds: with max 30 and progress 45600, 45.6 >
            // 30 stores 45.
            if (CacheUtils.isDownloaded(hv.wid) && progress / 1000f > hv.maxWatchDuration) {
                hv.maxWatchDuration = progress / 1000;
            }
            // -1 marks a finished video or an out-of-range position, and autoSeekToHistory treats
            // it as no resume point.
            if (completion) {
                hv.msec = -1;
            } else if (progress < 1000 || progress >= hv.duration * 1000L) {
                hv.msec = -1;
            } else {
                hv.msec = progress;
            }
            hv.setUpdateTime(System.currentTimeMillis());
            new HisVideoManager().saveHisVideo(hv);
            Logger.debug("---AudioIjkPlayer updateHistory:hv.msec = " + hv.msec);
            if (AudioServiceHelper.getMusicService() != null) {
                // Receivers of "change_history_video" learn that the history changed; this is sent
                // only when a service context exists.
                Intent intent = new Intent("change_history_video");
                AudioServiceHelper.getMusicService().sendBroadcast(intent);
            }
        }
    }

    private void saveNewHistory(Video video) {
        if (video != null) {
            HisVideo hv = new HisVideo(video);
            // localWatch is 1 if the video is downloaded, else 0.
            hv.setLocalWatch(CacheUtils.isDownloaded(video.wid) ? 1 : 0);
            DaoManager.getDao(HisVideoDao.class).save(hv);
            // Links the video's wid to its playlist id when one is set.
            if (StringUtils.isNotEmpty(video.playlist)) {
                new PlaylistStore().save(video.playlist, video.wid);
            }
            Logger.debug("---AudioIjkPlayer saveHistory---");
            if (AudioServiceHelper.getMusicService() != null) {
                Intent intent = new Intent("change_history_video");
                AudioServiceHelper.getMusicService().sendBroadcast(intent);
            }
        }
    }

    /**
     * 视频播放完成时记上报
     */
    private void logPlayEvent(Video video) {
        if (video != null) {
            // Completion event. refer is sent empty, and qdid is empty when there is no playlist.
            EventTracker.getInstance().track("lpn", new String[]{
                    "wid:" + video.wid, "seq:" + video.sequenceId,
                    "refer:", "qdid:" + ((StringUtils.isEmpty(video.playlist)) ? "" : video.playlist), "type:0"});
        }
    }

    private void logPrepareEvent(Video video) {
        if (video != null) {
            Topic topic = video.getTopic();
            EventTracker.getInstance().track("vlstp", new String[]{
                    "wid:" + video.wid, "tid:" + ((topic == null) ? "" : topic.cid),
                    "seq:" + video.sequenceId, "qdid:" + ((StringUtils.isEmpty(video.playlist) ? "" : video.playlist))});
        }
    }

    /**
     * Status event whose sd field is the current position in milliseconds, or "0" with no player.
     */
    public void logPlayStatus() {
        Video video = getPlayingVideo();
        if (video != null) {
            Topic topic = video.getTopic();
            EventTracker.getInstance().track("vlst", new String[]{
                    "wid:" + video.wid, "tid:" + ((topic == null) ? "" : topic.cid),
                    "seq:" + video.sequenceId, "qdid:" + ((StringUtils.isNotEmpty(video.playlist) ? video.playlist : "")),
                    "sd:" + (mediaPlayer != null ? getProgress() : "0")});
        }
    }
}
