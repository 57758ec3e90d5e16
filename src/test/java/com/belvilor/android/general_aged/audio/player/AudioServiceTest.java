package com.belvilor.android.general_aged.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AudioServiceHelper;
import unnamed.DaoManager;
import unnamed.PlayMode;
import unnamed.Playlist;
import unnamed.StandIn;

import standin.server.StandInServer;

/** Background audio: play modes, notification commands, history. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    private ServiceController<AudioService> controller;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.use();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static Video video(String wid) {
        Video video = new Video(wid);
        video.title = "title " + wid;
        video.duration = 10;
        video.setPlayUrls("[{\"url\":\"http://video.test/" + wid + ".mp4?duration=10\"}]");
        return video;
    }

    private AudioService start(PlayMode mode, String... wids) {
        Playlist playlist = new Playlist();
        for (String wid : wids) {
            playlist.getVideos().add(video(wid));
        }
        playlist.setPlayMode(mode);
        controller = Robolectric.buildService(AudioService.class).create();
        AudioService.start(RuntimeEnvironment.getApplication(), playlist);
        controller.startCommand(0, 1);
        AudioService service = controller.get();
        waitFor(service::isPlaying);
        return service;
    }

    @Test
    public void listModeAdvancesAndStopsAtTheEnd() {
        AudioService service = start(PlayMode.LIST, "a1", "a2");
        assertSame(service, AudioServiceHelper.getInstance());
        assertEquals("a1", service.getPlayingVideo().wid);

        play(10);
        waitFor(() -> service.isPlaying() && "a2".equals(service.getPlayingVideo().wid));
        play(10);
        settle();
        assertFalse(service.isPlaying());
        assertEquals("a2", service.getPlayingVideo().wid);
    }

    @Test
    public void singleModeRepeatsTheVideo() {
        AudioService service = start(PlayMode.SINGLE, "s1", "s2");
        play(10);
        settle();
        waitFor(service::isPlaying);
        assertEquals("s1", service.getPlayingVideo().wid);
    }

    @Test
    public void notificationCommandsReachThePlayerAndStopSavesThePosition() {
        AudioService service = start(PlayMode.LOOP, "n1", "n2");
        command("CMD_NEXT");
        waitFor(() -> service.isPlaying() && "n2".equals(service.getPlayingVideo().wid));
        command("CMD_PREV");
        waitFor(() -> service.isPlaying() && "n1".equals(service.getPlayingVideo().wid));

        play(4);
        command("CMD_TOGGLE");
        assertTrue(service.isPaused());
        command("CMD_TOGGLE");
        assertTrue(service.isPlaying());

        AudioService.stop(service);
        assertNull(AudioServiceHelper.getInstance());
        assertEquals(4000, DaoManager.getDao(HisVideoDao.class).load("n1").msec, 600);
        StandIn.idleUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("v4/user/syncPlayHistory.json")
                && r.get("videoArray").matches("n1:::[34]\\d{3}:\\d+;")));
    }

    private void command(String cmd) {
        controller.withIntent(new Intent(AudioService.ACTION_CMD).putExtra("CMD_NAME", cmd)).startCommand(0, 2);
        settle();
    }

    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
