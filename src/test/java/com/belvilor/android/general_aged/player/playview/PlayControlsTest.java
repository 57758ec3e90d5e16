package com.belvilor.android.general_aged.player.playview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.DbMigration;
import unnamed.NextPlayInfo;
import unnamed.NextVideoSelector;
import unnamed.PrefUtil;
import unnamed.StandIn;

/** The player's own controls: speed, loop-one, full screen and the screen lock. */
@RunWith(RobolectricTestRunner.class)
public class PlayControlsTest {

    private PlayActivity activity;
    private PlayView playView;
    private final NextPlayInfo next = new NextPlayInfo();
    private int sourceType;

    @Before
    public void setUp() {
        StandIn.use();
        DbMigration.migrate();
        PrefUtil.putBoolean("sp_show_pre_video", false);
        PrefUtil.putBoolean("flag_switch_mobile_play", true);
    }

    private void open(String wid, int seconds) {
        Video video = new Video(wid);
        video.title = wid;
        video.sourceType = sourceType;
        video.setPlayUrls("[{\"url\":\"http://127.0.0.1:9/" + wid + ".mp4?duration=" + seconds + "\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("extra_video", video);
        activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        activity.nextVideoFinder = new NextVideoSelector(activity) {
            @Override
            public NextPlayInfo getNextVideo() {
                return next;
            }
        };
        playView = activity.playerHelper.getPlayView();
        StandIn.idleUntil(() -> playView.isPlayerReady());
    }

    private void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertAt(long from, long to) {
        long position = playView.getCurrentPosition();
        assertTrue("at " + position, position >= from && position < to);
    }

    @Test
    public void speedPlaysFasterAndLoopOneReplaysTheVideoAtNormalSpeed() {
        next.video = new Video("w2");
        next.type = 1;
        open("w1", 20);
        play(4000);

        playView.showSpeedView();
        playView.findViewById(R.id.tv_fast_double_play).performClick();
        StandIn.idleUntil(() -> playView.isPlayerReady());
        assertAt(4000, 5000);
        play(4000);
        assertAt(12000, 13000);

        // Loop-one: at the end (4 s later at double speed) the same video starts again, from 0.
        playView.findViewById(R.id.ib_toggle_play_mode).performClick();
        play(4500);
        StandIn.idleUntil(() -> playView.isPlayerReady());
        assertEquals("w1", playView.getCurrentVideo().wid);
        assertEquals(1f, playView.getPlaySpeed(), 0f);
        long start = playView.getCurrentPosition();
        assertTrue("at " + start, start < 1000);
        play(2000);
        assertAt(start + 2000, start + 2500);
    }

    @Test
    public void fullScreenTurnsToLandscapeOrFillsTheLayoutAndTheLockKeepsLandscape() {
        open("w5", 120);
        View controls = playView.findViewById(R.id.rl_mediacontraner_conttainer);
        View lock = playView.findViewById(R.id.tv_video_lock);
        int fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        playView.findViewById(R.id.mediacontroller_to_screen).performClick();
        assertEquals(0, playView.getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(fullScreenFlag, activity.getWindow().getAttributes().flags & fullScreenFlag);

        // Locked: the controls hide, the lock stays, and turning the device changes nothing.
        lock.performClick();
        assertTrue(playView.isLocked());
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        playView.onConfigurationChanged(portrait);
        assertEquals(0, playView.getPlayMode());

        // Unlocked: the controls come back and the (portrait) device turns the player back.
        lock.performClick();
        assertFalse(playView.isLocked());
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        playView.onConfigurationChanged(portrait);
        assertEquals(1, playView.getPlayMode());
        assertEquals(0, activity.getWindow().getAttributes().flags & fullScreenFlag);

        // Back in landscape returns to portrait instead of leaving the screen.
        playView.findViewById(R.id.mediacontroller_to_screen).performClick();
        playView.findViewById(R.id.title_left_back).performClick();
        assertEquals(1, playView.getPlayMode());
        assertFalse(activity.isFinishing());

        // A video of source type 2 stays portrait: full screen fills the layout instead.
        sourceType = 2;
        open("w6", 120);
        View container = playView.findViewById(R.id.flayout_player_container);
        int height = container.getLayoutParams().height;
        playView.findViewById(R.id.mediacontroller_to_screen).performClick();
        assertTrue(playView.isFullScreen());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        playView.findViewById(R.id.title_left_back).performClick();
        assertFalse(playView.isFullScreen());
        assertEquals(height, container.getLayoutParams().height);
        assertFalse(activity.isFinishing());
    }
}
