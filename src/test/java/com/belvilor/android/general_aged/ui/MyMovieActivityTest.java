package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CardRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.MediaInfoFetcher;
import unnamed.StandIn;

/** The bought-films screen lists the films the server recorded as bought by the user. */
@RunWith(RobolectricTestRunner.class)
public class MyMovieActivityTest {

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1003"); // seed: one film ticket, nothing bought
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static CardRecyclerAdapter films(MyMovieActivity activity) {
        WqRecyclerView list = (WqRecyclerView) activity.findViewById(R.id.movie_list_view);
        return (CardRecyclerAdapter) list.getRecyclerView().getAdapter();
    }

    @Test
    public void listsTheFilmABoughtTicketUnlocked() {
        MyMovieActivity activity = Robolectric.buildActivity(MyMovieActivity.class).setup().get();
        StandIn.idleUntil(() -> activity.findViewById(R.id.tv_ticket_count) != null);
        assertEquals(0, films(activity).getOriginalItemCount());
        // the empty state sits below the ticket header and offers a reload
        LoadStatusView status = (LoadStatusView) activity.findViewById(R.id.load_status_view);
        assertEquals(LoadStatusView.Status.EMPTY, status.getLoadStatus());
        assertTrue(status.getPaddingTop() > DisplayUtils.dip2px(activity, 30.0F));
        View reload = status.findViewById(R.id.tv_load_status_do);
        assertEquals(View.VISIBLE, reload.getVisibility());

        boolean[] unlocked = new boolean[1];
        new MediaInfoFetcher().fetch(activity, false, "o01", "", time -> unlocked[0] = true);
        StandIn.idleUntil(() -> unlocked[0]);
        reload.performClick();
        StandIn.idleUntil(() -> films(activity).getOriginalItemCount() > 0);

        assertEquals(1, films(activity).getOriginalItemCount());
        assertEquals("o01", films(activity).getList().get(0).video.wid);
        assertEquals("0张", ((TextView) activity.findViewById(R.id.tv_ticket_count)).getText().toString());
    }
}
