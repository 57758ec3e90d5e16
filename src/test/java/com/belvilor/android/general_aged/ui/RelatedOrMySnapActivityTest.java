package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belvilor.android.framework.store.model.Anchor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.StandIn;

/** The snap screen asks for the anchor's snaps, or for the snaps related to a video. */
@RunWith(RobolectricTestRunner.class)
public class RelatedOrMySnapActivityTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent started(Runnable start) {
        start.run();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void anchorAndWidReachTheirOwnRequests() {
        StandIn.use();
        Anchor anchor = new Anchor();
        anchor.uid = "u1001";
        anchor.picAddress = "img/avatar/u1001.jpg";
        Intent byAnchor = started(() -> RelatedOrMySnapActivity.startWithAnchor(host,
                "puser_h", anchor));
        Robolectric.buildActivity(RelatedOrMySnapActivity.class, byAnchor).setup();
        StandIn.idleUntil(() -> StandIn.last("qudian/user/getUserQudians.json") != null);
        assertEquals("u1001", StandIn.last("qudian/user/getUserQudians.json").get("targetUid"));

        Intent byWid = started(() -> RelatedOrMySnapActivity.startWithWid(host,
                "pplay", "w1001"));
        Robolectric.buildActivity(RelatedOrMySnapActivity.class, byWid).setup();
        StandIn.idleUntil(() -> StandIn.last("qudian/play/relQudian.json") != null);
        assertEquals("w1001", StandIn.last("qudian/play/relQudian.json").get("wid"));
    }
}
