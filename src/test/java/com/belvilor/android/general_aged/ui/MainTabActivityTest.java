package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.article.ArticleDetailActivity;
import com.belvilor.android.general_aged.push.content.PushMessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.StandInServer;
import unnamed.Prefs;
import unnamed.StandIn;

/** A tapped notification lands on the screen its action names; the poll's counts drive the me tab's dot. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private StandInServer own;

    @After
    public void tearDown() {
        StandIn.signOut();
        if (own != null) {
            own.stop();
        }
    }

    /** Moves the clock in steps, letting replies arrive, until from starts an activity; returns it. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void notificationRoutesThroughLaunchAndMainTabToItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.use();
        Intent tapped = new Intent(app, LaunchActivity.class).putExtra("notification_action_key", "ac_play")
                .putExtra("notification_extra_wid", "w1001").putExtra("notification_refer", "health");
        Intent main = nextStarted(Robolectric.buildActivity(LaunchActivity.class, tapped).setup().get());
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainTabActivity> tab = Robolectric.buildActivity(MainTabActivity.class, main).setup();
        Intent play = nextStarted(tab.get());
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("w1001", play.getStringExtra("wid"));

        PushMessageContent web = new PushMessageContent();
        web.actionUrl = "http://localhost/page";
        Object[][] routes = {
                {"ac_comment_me", null, MyMsgActivity.class},
                {"ac_common_web_view", web, CommonWebviewActivity.class},
                {"ac_pgc_msg", null, PlayListDetailActivity.class},
                {"ac_common_wallet", null, UserWalletActivity.class},
                {"ac_article", null, ArticleDetailActivity.class},
        };
        Intent started = null;
        for (Object[] route : routes) {
            Intent intent = new Intent(app, MainTabActivity.class).putExtra("notification_action_key", (String) route[0])
                    .putExtra("notification_extra_pid", "q01").putExtra("notification_extra_msg", (PushMessageContent) route[1])
                    .putExtra("notification_extra_dataid", "a01");
            tab.newIntent(intent);
            started = nextStarted(tab.get());
            assertEquals(((Class<?>) route[2]).getName(), started.getComponent().getClassName());
        }
        // the article screen shows the server's page of that article
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, started).setup().get();
        StandIn.idleUntil(() -> shadowOf(article.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(article.webView).getLastLoadedUrl().contains("article/a01.html"));
    }

    @Test
    public void pollCountsShowAndClearTheMeTabDot() throws Exception {
        // a server of its own: the user's read marks must start from the seed
        own = StandIn.own();
        StandIn.signIn("u1001");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View dot = main.findViewById(R.id.me_circle_tip);
        assertEquals(View.GONE, dot.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIn.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(1, Prefs.getInt("flag_update_comment_msg_count", 0));
        assertEquals(1, Prefs.getInt("flag_update_praise_msg_count", 0));

        // the user opens both lists; the next poll clears the dot
        for (String list : new String[]{"getReceivedComment", "getReceivedPraise"}) {
            new java.net.URL(own.baseUrl() + "v4/message/" + list + ".json?uid=u1001").openStream().close();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        StandIn.idleUntil(() -> dot.getVisibility() == View.GONE);
    }
}
