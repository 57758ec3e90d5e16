// Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, not served by any registry).
// It decodes nothing: it plays a source against android.os.SystemClock.uptimeMillis (so
// Robolectric's clock drives it). prepareAsync() posts onPrepared on the looper of the thread
// that built the player (else the main looper); at the end of the source it stops and calls
// onCompletion there too. The length of a source is its "duration" query parameter in seconds
// (e.g. http://host/v.mp4?duration=120), else the system property standin.player.durationMs
// (milliseconds, default 60000). setSpeed scales the clock (2 plays twice as fast). A source
// given as a file path must exist, else setDataSource fails as the native player's open would.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final Pattern DURATION = Pattern.compile("[?&]duration=(\\d+)");

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, END = 7;

    private final Handler handler;
    /** Token of every runnable this player posts, so reset/release can drop them. */
    private final Object token = new Object();

    private int state = IDLE;
    private long durationMs;
    /** Position at startedAt while STARTED, else the position itself. */
    private long positionMs;
    private long startedAt;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != PREPARING) {
                return;
            }
            state = PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            if (getCurrentPosition() < durationMs) {
                scheduleCompletion();
                return;
            }
            positionMs = durationMs;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        if (path.startsWith("/") && !new File(path).isFile()) {
            throw new IOException("no file " + path);
        }
        durationMs = durationOf(path);
        positionMs = 0;
        state = INITIALIZED;
    }

    private static long durationOf(String path) {
        Matcher m = DURATION.matcher(path);
        if (m.find()) {
            return Long.parseLong(m.group(1)) * 1000L;
        }
        return Long.getLong("standin.player.durationMs", 60000L);
    }

    /** Nothing is drawn; the surface is ignored. */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /** Nothing is drawn; the surface is ignored. */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED) {
            return;
        }
        state = PREPARING;
        handler.postAtTime(prepared, token, SystemClock.uptimeMillis());
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (positionMs >= durationMs) {
            positionMs = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (state != STARTED) {
            return;
        }
        positionMs = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED || state == END) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, durationMs));
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postAtTime(completion, token, startedAt + (long) Math.ceil((durationMs - positionMs) / (double) speed));
    }

    /** Playback rate; 1 is normal. */
    public void setSpeed(float speed) {
        if (state == STARTED) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed > 0 ? speed : 1f;
        if (state == STARTED) {
            scheduleCompletion();
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED && getCurrentPosition() < durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(durationMs, positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
        }
        return state >= PREPARED && state != END ? positionMs : 0;
    }

    /** 0 until the source is prepared. */
    @Override
    public long getDuration() {
        return state >= PREPARED && state != END ? durationMs : 0;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(token);
        state = IDLE;
        durationMs = 0;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Nothing is decoded, so no source fails once it is open; the listener is never called. */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }
}
