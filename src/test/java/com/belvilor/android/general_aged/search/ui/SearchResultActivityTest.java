package com.belvilor.android.general_aged.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReplyServer;
import unnamed.StandIn;

/** The keyword goes to the search request; the topics and videos answered are what is listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private final ReplyServer server = new ReplyServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void keywordIsAskedAndTheAnswerListed() {
        server.replies.put("v5/search/srchv2.json", "{\"last_pos\":-1,\"topics\":[{\"cid\":\"health\",\"name\":\"养生\"}],"
                + "\"cards\":[{\"ct\":\"v\",\"video\":{\"wid\":\"w1001\",\"title\":\"颈椎操\"}}]}");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", "颈椎").putExtra("source_refer", "psearch")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);

        assertTrue(server.last("v5/search/srchv2.json").contains("q=%E9%A2%88%E6%A4%8E"));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_search_content)).getChildCount());
        assertEquals("psearch", activity.getSource());
    }
}
