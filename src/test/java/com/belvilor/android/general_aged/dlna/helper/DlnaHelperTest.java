package com.belvilor.android.general_aged.dlna.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpServiceImpl;
import com.belvilor.android.general_aged.dlna.cling.standin.StandInRenderer;
import com.belvilor.android.general_aged.dlna.content.DeviceItem;
import com.belvilor.android.general_aged.dlna.listener.DeviceAdOrRemLis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.ActivityTracker;
import unnamed.StandIn;

/** Casting through DlnaHelper to the stand-in TV renderer. */
@RunWith(RobolectricTestRunner.class)
public class DlnaHelperTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<DeviceItem> found = new CopyOnWriteArrayList<>();
    private volatile int lastPlayTime = -1;
    private DlnaHelper helper;

    @Before
    public void setUp() {
        StandIn.use();
        System.setProperty("standin.dlna.renderer", "Living room TV");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityTracker.track(activity);
        helper = DlnaHelper.getInstance();
        IBinder binder = Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null);
        helper.getServiceConnection(new DeviceAdOrRemLis() {
            @Override
            public void deviceAdd(DeviceItem di) {
                found.add(di);
            }

            @Override
            public void deviceRem(DeviceItem di) {
            }
        }).onServiceConnected(null, binder);
        waitFor(() -> !found.isEmpty());
        helper.mTargetDeviceItem = found.get(0);
        helper.mPlayUrl = "http://video.test/v1.mp4?duration=120";
        helper.setDlnaControlListener(new DlnaHelper.DlnaControlListener() {
            public void getProgress(int totalTime, int playTime) { lastPlayTime = playTime; events.add("progress " + totalTime); }
            public void playFail() { events.add("playFail"); }
            public void playSuc() { events.add("playSuc"); }
            public void connectFail() { events.add("connectFail"); }
            public void connectSuc() { events.add("connectSuc"); }
            public void setUrlSuc() { events.add("setUrlSuc"); }
            public void setUrlFail() { events.add("setUrlFail"); }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.dlna.refuse");
        helper.releaseUpnpServer();
    }

    @Test
    public void castPlaysPausesSeeksAndStopsOnTheRenderer() {
        StandInRenderer tv = StandInRenderer.fromSetting();
        helper.connect();
        waitFor(() -> events.contains("playSuc"));
        assertTrue(events.contains("connectSuc"));
        assertEquals(helper.mPlayUrl, tv.getUri());
        assertEquals("PLAYING", tv.getTransportState());

        advance(5);
        assertTrue(events.contains("progress 120"));
        assertEquals(5, lastPlayTime, 1);

        helper.pause();
        waitFor(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()));
        int pausedAt = lastPlayTime;
        advance(3);
        assertEquals(pausedAt, lastPlayTime, 1);

        helper.seekBarPosition(60);
        advance(1);
        assertEquals(60, lastPlayTime);

        helper.stop();
        waitFor(() -> "STOPPED".equals(tv.getTransportState()));
    }

    @Test
    public void refusedProtocolQueryReportsConnectFail() {
        System.setProperty("standin.dlna.refuse", "GetProtocolInfo");
        helper.connect();
        waitFor(() -> events.contains("connectFail"));
        assertFalse(events.contains("connectSuc"));
        assertFalse(DlnaHelper.isShooting);
    }

    @Test
    public void aConnectErrorEndsThePollingAndFailuresArrivingAfterReleaseAreHarmless() {
        helper.connect();
        waitFor(() -> events.contains("playSuc"));
        Handler handler = helper.getHandler();
        assertTrue(handler.hasMessages(13));
        handler.sendEmptyMessage(22);
        settle();
        assertFalse(handler.hasMessages(13));

        helper.releaseUpnpServer();
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(22);
        settle();
        assertTrue(events.contains("connectFail"));
        helper = DlnaHelper.getInstance();
    }

    @Test
    public void aConnectFromTheNextScreenShowsItsDialogThere() {
        helper.connect();
        waitFor(() -> events.contains("playSuc"));
        advance(1);
        Dialog first = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());

        ActivityTracker.track(Robolectric.buildActivity(Activity.class).create().get());
        helper.connect();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Moves the clock in half-second polls, letting each reply arrive before the next step. */
    private void advance(int seconds) {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs main-looper work until cond holds (the renderer answers on worker threads). */
    private static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 6000;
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
