package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.live.selfmedia.activity.PersonalCenterActivity;
import com.belvilor.android.general_aged.ui.widget.puplistview.MultiColumnListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StandIn;

/** The snap screens list the anchor's snaps, or the snaps related to a video, as the server has them. */
@RunWith(RobolectricTestRunner.class)
public class RelatedOrMySnapActivityTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent started(Runnable start) {
        start.run();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    /** The snaps the screen lists once the server's page has arrived. */
    private static List<String> listed(Activity screen) {
        MultiColumnListView list = StandIn.find(screen.getWindow().getDecorView(), MultiColumnListView.class);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((CardContent.Card) list.getAdapter().getItem(i)).qudian.qudianId);
        }
        return ids;
    }

    @Test
    public void anchorAndWidListTheirOwnSnaps() {
        StandIn.use();
        Anchor anchor = new Anchor();
        anchor.uid = "u1001";
        anchor.picAddress = "img/avatar/u1001.jpg";
        Intent byAnchor = started(() -> RelatedOrMySnapActivity.startWithAnchor(host,
                "puser_h", anchor));
        assertEquals(Arrays.asList("s3", "s1"), listed(Robolectric.buildActivity(RelatedOrMySnapActivity.class, byAnchor).setup().get()));
        assertEquals("u1001", StandIn.last("qudian/user/getUserQudians.json").get("targetUid"));

        Intent byWid = started(() -> RelatedOrMySnapActivity.startWithWid(host,
                "pplay", "w1001"));
        assertEquals(Arrays.asList("s2", "s1"), listed(Robolectric.buildActivity(RelatedOrMySnapActivity.class, byWid).setup().get()));
        assertEquals("w1001", StandIn.last("qudian/play/relQudian.json").get("wid"));
    }

    @Test
    public void myPageShowsMySnapsAsCardsThatPlayTheirVideoFromTheSnapStart() {
        StandIn.use();
        StandIn.playerReady();
        StandIn.signIn("u1001");
        try {
            Intent mine = started(() -> PersonalCenterActivity.invoke(host, "u1001", "pme", ""));
            Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, mine).setup().get();
            assertEquals(Arrays.asList("s3", "s1"), listed(page));
            MultiColumnListView list = StandIn.find(page.getWindow().getDecorView(), MultiColumnListView.class);
            View card = list.getAdapter().getView(0, null, list);
            assertEquals("民族风 副歌部分", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.iv_snap_pic).getVisibility());

            card.performClick();
            StandIn.idleUntil(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
            PlayActivity player = Robolectric.buildActivity(PlayActivity.class,
                    Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
            StandIn.idleUntil(() -> player.playerHelper.getPlayView().isPlayerReady());
            assertEquals("w1004", player.getVideo().wid);
            long at = player.playerHelper.getPlayView().getCurrentPosition();
            assertTrue("at " + at, at >= 120000 && at < 121000);
        } finally {
            StandIn.signOut();
        }
    }
}
