package com.belvilor.android.general_aged.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.belvilor.android.general_aged.ui.LaunchActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A pushed video becomes a notification that opens the app on it; a repeated push id shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class WqIntentServiceTest {

    @Test
    public void videoPushShowsOneNotificationOpeningTheVideo() {
        Application app = RuntimeEnvironment.getApplication();
        WqIntentService service = Robolectric.setupService(WqIntentService.class);
        byte[] payload = "{\"pushId\":\"p-1\",\"type\":23,\"wid\":\"w1001\",\"ctag\":\"health\",\"title\":\"颈椎操\"}"
                .getBytes(StandardCharsets.UTF_8);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        service.onReceiveMessageData(app, new GTTransmitMessage("task", "m1", payload));
        assertEquals(1, shadowOf(manager).size());
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ac_play", open.getStringExtra("notification_action_key"));
        assertEquals("w1001", open.getStringExtra("notification_extra_wid"));

        service.onReceiveMessageData(app, new GTTransmitMessage("task", "m2", payload));
        assertEquals(1, shadowOf(manager).size());
    }
}
