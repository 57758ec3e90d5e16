package com.belvilor.android.general_aged.search.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StandIn;

/** A search lists the seed videos whose titles hold the word, only those, and a result opens the player on it. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPlayTest {

    @Test
    public void onlyMatchingVideosAreListedAndOneOpensThePlayer() {
        StandIn.use();
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", "正")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 0);

        // 护膝走路的正确姿势 and 小苹果 正反面演示; the six other seed titles lack the word
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("w1003", ((CardContent.Card) list.getAdapter().getItem(0)).video.wid);
        assertEquals("w1005", ((CardContent.Card) list.getAdapter().getItem(1)).video.wid);

        list.getAdapter().getView(0, null, list).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("w1003", ((Video) play.getSerializableExtra("extra_video")).wid);

        // The player's list (of a video in no playlist or episodes) is the same search's results.
        long searches = StandIn.count("v5/search/srchv2.json");
        Robolectric.buildActivity(PlayActivity.class, play).setup();
        StandIn.idleUntil(() -> StandIn.count("v5/search/srchv2.json") > searches);
        assertEquals("正", StandIn.last("v5/search/srchv2.json").get("q"));
    }
}
