package com.belvilor.android.general_aged.search.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StandIn;

/** The keyword goes to the search request; the topics and videos answered are what is listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void keywordIsAskedAndTheAnswerListed() {
        StandIn.use();
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", "颈椎").putExtra("source_refer", "psearch")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The seed: one video's title holds the keyword; its topic (养生) comes with it.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);

        assertEquals("颈椎", StandIn.last("v5/search/srchv2.json").get("q"));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_search_content)).getChildCount());
        assertEquals("psearch", activity.getSource());
    }
}
