package com.belvilor.android.general_aged.push.task;

import static org.junit.Assert.assertEquals;

import com.belvilor.android.general_aged.push.WqIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;
import unnamed.StandIn;

/** The client id the push SDK hands out is bound on the server once. */
@RunWith(RobolectricTestRunner.class)
public class PushBindTaskTest {

    @Test
    public void clientIdIsBoundOnTheServer() {
        StandIn.use();
        WqIntentService service = Robolectric.setupService(WqIntentService.class);

        service.onReceiveClientId(RuntimeEnvironment.getApplication(), "cid-42");
        StandIn.idleUntil(() -> Prefs.getBoolean("push_identifier_binded", false));
        assertEquals("cid-42", StandIn.last("v4/user/uploadPushInfo.json").get("cid"));
    }
}
