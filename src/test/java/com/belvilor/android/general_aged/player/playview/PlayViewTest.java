package com.belvilor.android.general_aged.player.playview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.audio.player.AudioService;
import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpServiceImpl;
import com.belvilor.android.general_aged.dlna.cling.standin.StandInRenderer;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;
import com.belvilor.android.general_aged.snap.view.AnchorPointSeekBar;
import com.belvilor.android.general_aged.ui.MainTabActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import unnamed.NextPlayInfo;
import unnamed.NextVideoSelector;
import unnamed.StandIn;

/** The player stack of the play screen and its controls, on the stand-in ijk player (its clock is Robolectric's). */
@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {

    private PlayActivity activity;
    private PlayView playView;
    private final NextPlayInfo next = new NextPlayInfo();
    private final NextPlayInfo snaps = new NextPlayInfo();

    @Before
    public void setUp() {
        StandIn.use();
        StandIn.playerReady();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.dlna.renderer");
        DlnaHelper.getInstance().releaseUpnpServer();
        AudioService.stop(RuntimeEnvironment.getApplication());
    }

    private static Video video(String wid, String... urls) {
        Video video = new Video(wid);
        video.title = wid;
        StringBuilder json = new StringBuilder("[");
        for (String url : urls) {
            json.append(json.length() > 1 ? "," : "").append("{\"url\":\"").append(url).append("\"}");
        }
        video.setPlayUrls(json.append("]").toString());
        return video;
    }

    private void open(Video video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("extra_video", video);
        activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        activity.nextVideoFinder = new NextVideoSelector(activity) {
            @Override
            public NextPlayInfo getNextVideo() {
                return next;
            }

            @Override
            public NextPlayInfo getSnaps() {
                return snaps;
            }
        };
        playView = activity.playerHelper.getPlayView();
    }

    private void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertAt(long from, long to) {
        long position = playView.getCurrentPosition();
        assertTrue("at " + position, position >= from && position < to);
    }

    @Test
    public void aVideoPlaysToTheEndAndTheNextOneStarts() {
        next.video = video("w2", "http://127.0.0.1:9/w2.mp4?duration=60");
        next.type = 1;
        open(video("w1", "http://127.0.0.1:9/w1.mp4?duration=5"));
        StandIn.idleUntil(() -> playView.isPlayerReady());
        assertEquals("w1", playView.getCurrentVideo().wid);

        play(6000);
        StandIn.idleUntil(() -> "w2".equals(playView.getCurrentVideo().wid) && playView.isPlayerReady());
        assertTrue(playView.getCurrentPosition() < 2000);
    }

    @Test
    public void switchingResolutionRestartsAtTheSamePosition() {
        open(video("w3", "http://127.0.0.1:9/w3-sd.mp4?duration=60", "http://127.0.0.1:9/w3-hd.mp4?duration=60"));
        StandIn.idleUntil(() -> playView.isPlayerReady());
        play(10000);

        playView.showResolutionView();
        playView.findViewById(R.id.tv_play_hd_resol).performClick();
        StandIn.idleUntil(() -> playView.isPlayerReady());
        assertEquals("http://127.0.0.1:9/w3-hd.mp4?duration=60", playView.getCurrentVideoUrl());
        long position = playView.getCurrentPosition();
        assertTrue("at " + position, position >= 10000 && position < 11000);
    }

    @Test
    public void snapPointsSitWhereTheirTimesAre() {
        Snap first = new Snap();
        first.startTime = 10000;
        Snap second = new Snap();
        second.startTime = 30000;
        snaps.snaps = Arrays.asList(first, second);
        open(video("w4", "http://127.0.0.1:9/w4.mp4?duration=40"));
        // The points are laid out when a play is prepared: replay with the snaps known.
        StandIn.idleUntil(() -> playView.isPlayerReady());
        playView.recordPlayEnd();
        StandIn.idleUntil(() -> playView.isPlayerReady());

        AnchorPointSeekBar seekBar = (AnchorPointSeekBar) playView.findViewById(R.id.mediacontroller_seekbar);
        assertArrayEquals(new float[]{0.25f, 0.75f}, seekBar.getPointList(), 0.001f);
    }

    /** Plays the video, then picks the TV from the TV button's device list. */
    private StandInRenderer castTo(String tvName, Video video) {
        System.setProperty("standin.dlna.renderer", tvName);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        open(video);
        StandIn.idleUntil(() -> playView.isPlayerReady());

        playView.showSpeedView();
        playView.findViewById(R.id.btn_tv).performClick();
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.device_listview);
        StandIn.idleUntil(() -> !DlnaHelper.getInstance().mDeviceItems.isEmpty());
        devices.performItemClick(null, 1, 0);
        return StandInRenderer.fromSetting();
    }

    @Test
    public void theTvButtonCastsTheVideoAndExitResumesAtTheTvPosition() throws Exception {
        StandInRenderer tv = castTo("Living room TV", video("w6", "http://127.0.0.1:9/w6.mp4?duration=120"));
        StandIn.idleUntil(() -> "PLAYING".equals(tv.getTransportState()));
        assertEquals("http://127.0.0.1:9/w6.mp4?duration=120", tv.getUri());

        for (int i = 0; i < 20; i++) {
            play(500);
            Thread.sleep(30);
        }
        // The controller shows the renderer's reported position (seconds of its 120).
        SeekBar progress = (SeekBar) ((ViewGroup) ((ViewGroup) playView.findViewById(R.id.rlayout_dlna_tv))
                .getChildAt(0)).getChildAt(2);
        assertEquals(120, progress.getMax());
        assertTrue("at " + progress.getProgress(), progress.getProgress() >= 8 && progress.getProgress() < 12);
        labelled((ViewGroup) playView.findViewById(R.id.rlayout_dlna_tv), "全屏").performClick();
        assertEquals(0, playView.getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        labelled((ViewGroup) playView.findViewById(R.id.rlayout_dlna_tv), "退出投屏").performClick();
        StandIn.idleUntil(() -> playView.isPlayerReady() && playView.getCurrentPosition() > 0);
        long position = playView.getCurrentPosition();
        assertTrue("at " + position, position >= 8000 && position < 12000);
        // No more position queries go to the TV.
        assertFalse(((Handler) ReflectionHelpers.getField(DlnaHelper.getInstance(), "mHandle")).hasMessages(13));
    }

    @Test
    public void aSecondPlayScreenCastsThroughItsOwnDeviceList() {
        StandInRenderer tv = castTo("Living room TV", video("w9", "http://127.0.0.1:9/w9.mp4?duration=120"));
        StandIn.idleUntil(() -> "PLAYING".equals(tv.getTransportState()));
        labelled((ViewGroup) playView.findViewById(R.id.rlayout_dlna_tv), "退出投屏").performClick();

        castTo("Living room TV", video("w10", "http://127.0.0.1:9/w10.mp4?duration=120"));
        StandIn.idleUntil(() -> "http://127.0.0.1:9/w10.mp4?duration=120".equals(tv.getUri()));
        assertEquals(View.VISIBLE, playView.findViewById(R.id.rlayout_dlna_tv).getVisibility());
    }

    @Test
    public void aTvThatRefusesPlayLeavesTheFailureOnThePanel() {
        System.setProperty("standin.dlna.refuse", "Play");
        try {
            StandInRenderer tv = castTo("Kitchen TV", video("w8", "http://127.0.0.1:9/w8.mp4?duration=120"));
            ViewGroup panel = (ViewGroup) playView.findViewById(R.id.rlayout_dlna_tv);
            StandIn.idleUntil(() -> labelled(panel, "电视播放失败") != null);
            // Position reports go on arriving; the panel keeps the failure.
            for (int i = 0; i < 6; i++) {
                play(500);
            }
            assertTrue(labelled(panel, "电视播放失败") != null);
            assertEquals("STOPPED", tv.getTransportState());
        } finally {
            System.clearProperty("standin.dlna.refuse");
        }
    }

    @Test
    public void listenPlaysTheVideoAsAudioAndTheNotificationButtonsReachTheService() {
        open(video("w7", "http://127.0.0.1:9/w7.mp4?duration=60"));
        StandIn.idleUntil(() -> playView.isPlayerReady());
        play(3000);

        labelled((ViewGroup) playView.findViewById(R.id.view_video_action_bar), "听").performClick();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AudioService service = controller.get();
        StandIn.idleUntil(service::isPlaying);
        assertEquals("w7", service.getPlayingVideo().wid);
        assertEquals(0, playView.getCurrentPosition());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View floating = labelled((ViewGroup) main.findViewById(android.R.id.content), "❚❚  w7");
        assertEquals(View.VISIBLE, floating.getVisibility());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        View buttons = notification.contentView.apply(app, null);
        shadowOf(app).clearStartedServices();
        buttons.findViewById(R.id.image_view_play_toggle).performClick();
        controller.withIntent(shadowOf(app).peekNextStartedService()).startCommand(0, 2);
        assertTrue(service.isPaused());
        AudioService.stop(app);
        assertEquals(View.GONE, floating.getVisibility());
    }

    private static View labelled(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof TextView ? (text.contentEquals(((TextView) child).getText()) ? child : null)
                    : child instanceof ViewGroup ? labelled((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void speedPlaysFasterAndLoopOneReplaysTheVideoAtNormalSpeed() {
        next.video = new Video("w2");
        next.type = 1;
        open(video("w1", "http://127.0.0.1:9/w1.mp4?duration=20"));
        StandIn.idleUntil(() -> playView.isPlayerReady());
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
        open(video("w5", "http://127.0.0.1:9/w5.mp4?duration=120"));
        StandIn.idleUntil(() -> playView.isPlayerReady());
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
        Video portraitOnly = video("w6", "http://127.0.0.1:9/w6.mp4?duration=120");
        portraitOnly.sourceType = 2;
        open(portraitOnly);
        StandIn.idleUntil(() -> playView.isPlayerReady());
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
