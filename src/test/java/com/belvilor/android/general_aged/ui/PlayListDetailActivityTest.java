package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;
import unnamed.StandIn;

/** A playlist's detail lists the playlist's videos, in the playlist's order. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailActivityTest {

    @Test
    public void listsThePlaylistsVideosInOrder() {
        StandIn.use();
        PlayListDetailActivity activity = Robolectric.buildActivity(PlayListDetailActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_PLAYLIST, new PlayList("q02"))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals("q02", StandIn.last("v4/qudan/videoCards.json").get("qdid"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("w1004", ((CardContent.Card) list.getAdapter().getItem(0)).video.wid);
        assertEquals("w1005", ((CardContent.Card) list.getAdapter().getItem(1)).video.wid);
    }
}
