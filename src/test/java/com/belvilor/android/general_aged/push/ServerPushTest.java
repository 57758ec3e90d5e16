package com.belvilor.android.general_aged.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.belvilor.android.general_aged.ui.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import unnamed.StandIn;

/** A push queued at the stand-in server for the app's client id reaches the app and is shown. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {

    @After
    public void tearDown() {
        StandIn.signOut();
    }

    @Test
    public void pushQueuedForTheClientIdIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.use();
        // the main tab registers the intent service; the push client then calls in with its client id
        Robolectric.buildActivity(MainTabActivity.class).setup();
        StandIn.idleUntil(() -> StandIn.last("getui/pull.json") != null);
        String cid = StandIn.last("getui/pull.json").get("cid");
        String payload = "{\"pushId\":\"p-server-1\",\"type\":23,\"wid\":\"w1002\",\"ctag\":\"health\",\"title\":\"太极\"}";
        StandIn.fetch("getui/push.json?cid=" + cid + "&payload=" + URLEncoder.encode(payload, "UTF-8"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        StandIn.idleUntil(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (WqIntentService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(WqIntentService.class, started).create().startCommand(0, 1);
                }
            }
            return shadowOf(manager).size() == 1;
        });
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("w1002", open.getStringExtra("notification_extra_wid"));
    }
}
