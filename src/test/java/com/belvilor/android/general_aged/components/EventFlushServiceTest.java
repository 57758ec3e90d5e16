package com.belvilor.android.general_aged.components;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import unnamed.StandIn;

/** The repeating flush sends the kept events, with the day's "uaod" once, to the stat host. */
@RunWith(RobolectricTestRunner.class)
public class EventFlushServiceTest {

    private static long count(StandInServer server, String name) {
        long n = 0;
        for (JsonObject e : server.events()) {
            n += e.toString().contains("\"" + name + "\"") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void flushedEventsReachTheStatHostAndTheDailyOneOnlyOnce() {
        StandInServer server = StandIn.use();
        EventFlushService service = Robolectric.setupService(EventFlushService.class);

        service.onHandleIntent(new Intent());
        StandIn.idleUntil(() -> count(server, "uaod") == 1);
        service.onHandleIntent(new Intent());
        unnamed.EventTracker.getInstance().track("tlike", "cid:health");
        service.onHandleIntent(new Intent());
        StandIn.idleUntil(() -> count(server, "tlike") == 1);
        assertEquals(1, count(server, "uaod"));
    }
}
