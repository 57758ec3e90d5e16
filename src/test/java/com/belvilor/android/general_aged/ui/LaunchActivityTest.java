package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.ConfigSyncManager;
import unnamed.EventTracker;
import unnamed.Prefs;

/**
 * The start as a device runs it (WaquApplication, the launcher intent, the splash, the main tab)
 * against the stand-in server. The splash's timers run on the paused main looper's clock, which
 * only idleFor moves; replies from the server arrive in real time.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private StandInServer server;

    @After
    public void stopServer() throws InterruptedException {
        // sends what the start tracked while the server is up, so no event stays queued in the
        // tracker (a singleton) for later tests
        for (int i = 0; i < 10; i++) {
            EventTracker.getInstance().flush();
            Thread.sleep(50);
        }
        server.stop();
    }

    @Test
    public void launcherIntentLeadsThroughTheSplashToTheRecommendTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WaquApplication);
        serve(null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LaunchActivity.class.getName(), target.activityInfo.name);

        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class,
                launcher.setClassName(app, target.activityInfo.name)).setup();
        Intent next = awaitJump(splash.get(), LaunchActivity.EMPTY_DELAY + 1000);
        assertTrue(splash.get().isFinishing());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        idle(Duration.ofMillis(100));
        assertEquals(MainTabActivity.TAB_RECOM, main.getTabHost().getCurrentTab());
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(tab instanceof UserRecommendActivity);
        assertSame(main, tab.getParent());
        assertSame(main, WaquApplication.getInstance().getMainTabCallback().getReference());

        // Each tab button opens its own screen inside the main tab.
        int[] buttons = {R.id.rb_pay_video_bar, R.id.rb_make_money_bar, R.id.rb_topic_bar, R.id.rb_user_center_bar, R.id.rb_recom_bar};
        Class<?>[] screens = {UserPayVideoActivity.class, UserMakeMoneyActivity.class, UserTopicActivity.class,
                UserCenterActivity.class, UserRecommendActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle(Duration.ofMillis(100));
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    @Test
    public void withoutSplashAdTheAppsOwnSplashShowsBeforeTheJump() throws Exception {
        serve(null);
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.empty_center).getVisibility());
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.empty_bottom).getVisibility());
        idle(Duration.ofMillis(LaunchActivity.EMPTY_DELAY - 100));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        awaitJump(splash.get(), 200);
    }

    @Test
    public void splashAdWithNothingToShowJumpsAtOnce() throws Exception {
        serve(new JsonArray());
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        awaitJump(splash.get(), 0);
        assertEquals(View.GONE, splash.get().findViewById(R.id.empty_center).getVisibility());
        assertEquals(View.GONE, splash.get().adLayout.getVisibility());
    }

    @Test
    public void readySplashAdIsShownForTheSplashDuration() throws Exception {
        File picture = File.createTempFile("boot", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        JsonArray ads = new JsonArray();
        JsonObject ad = new JsonObject();
        ad.addProperty("adid", "boot1");
        ad.addProperty("imgUrl", "file://" + picture.getAbsolutePath());
        ads.add(ad);
        serve(ads);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        for (int i = 0; i < 500 && splash.adLayout.getVisibility() != View.VISIBLE; i++) {
            idle(Duration.ZERO);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, splash.adLayout.getVisibility());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable());
        assertEquals(splash.getString(R.string.ad_jump_des), splash.jumpAdView.getText().toString());
        idle(Duration.ofMillis(3000 - 100)); // the seed's splash lasts 3 s
        assertNull(shadowOf(splash).peekNextStartedActivity());

        awaitJump(splash, 200);
    }

    @Test
    public void jumpArrivingWhilePausedWaitsForResume() throws Exception {
        serve(null);
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(Duration.ZERO);
        splash.pause();
        idle(Duration.ofMillis(LaunchActivity.EMPTY_DELAY));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        assertFalse(splash.get().isFinishing());

        splash.resume();
        awaitJump(splash.get(), 0);
    }

    /**
     * Starts a stand-in server whose splash ad setup is the seed's (a "waqu" splash with adId
     * boot1) when ads are given, and none otherwise, and keeps that setup as the last launch's.
     */
    private void serve(JsonArray splashAds) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (splashAds == null) {
            seed.add("adConfig", JsonParser.parseString("{\"adult\":{\"adGet\":false},\"child\":{\"adGet\":false}}"));
        } else {
            seed.add("splashAds", splashAds);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(0, file);
        for (Map.Entry<String, String> e : server.appPrefs().entrySet()) {
            Prefs.putString(e.getKey(), e.getValue());
        }
        ApiUrls.instance = null;
        Prefs.putString(AppConstants.AD_CONTROLLER_RESPONSE, seed.get("adConfig").toString());
        ConfigSyncManager.getInstance().clearCache();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Moves the clock up to maxMs in steps, waiting for replies in between, until the splash
     * starts the main tab; returns that intent.
     */
    private static Intent awaitJump(Activity splash, long maxMs) throws InterruptedException {
        long clock = 0;
        for (int i = 0; i < 500; i++) {
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) {
                assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
                return started;
            }
            long step = Math.min(100, maxMs - clock);
            idle(Duration.ofMillis(Math.max(step, 0)));
            clock += Math.max(step, 0);
            Thread.sleep(20);
        }
        throw new AssertionError("the splash did not jump to the main tab");
    }
}
