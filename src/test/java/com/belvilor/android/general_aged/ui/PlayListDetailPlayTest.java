package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;
import unnamed.StandIn;

/** A playlist's detail opens the player on its first video, and the player's next is the playlist's second. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailPlayTest {

    @Test
    public void thePlayerGoesOnThroughThePlaylistInOrder() {
        StandIn.use();
        StandIn.playerReady();
        PlayListDetailActivity detail = Robolectric.buildActivity(PlayListDetailActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_PLAYLIST, new PlayList("q02"))).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        list.getAdapter().getView(0, null, list).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals("q02", ((Video) play.getSerializableExtra("extra_video")).playlist);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        StandIn.idleUntil(() -> StandIn.last("v4/qudan/videoCards.json") != null
                && "w1004".equals(StandIn.last("v4/qudan/videoCards.json").get("wid")));
        StandIn.idleUntil(() -> player.playerHelper != null && player.playerHelper.getPlayView() != null);
        assertEquals("w1004", player.getVideo().wid);

        player.findViewById(R.id.mediacontroller_play_next).performClick();
        StandIn.idleUntil(() -> "w1005".equals(player.getVideo().wid));
    }
}
