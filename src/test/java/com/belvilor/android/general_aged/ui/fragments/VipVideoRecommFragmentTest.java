package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.UserPayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import unnamed.StandIn;
import unnamed.VipRecommAdapter;

/** The VIP tab's "recommended" page: the account card, paging to last_pos -1. */
@RunWith(RobolectricTestRunner.class)
public class VipVideoRecommFragmentTest {

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1001"); // seed: one film ticket, no VIP days
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private UserPayVideoActivity open() {
        return Robolectric.buildActivity(UserPayVideoActivity.class).setup().get();
    }

    private static VipVideoRecommFragment page(UserPayVideoActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipVideoRecommFragment && f.getView() != null) {
                return (VipVideoRecommFragment) f;
            }
        }
        return null;
    }

    private static List<CardContent.Card> cards(UserPayVideoActivity activity) {
        VipVideoRecommFragment page = page(activity);
        if (page == null) {
            return null;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.home_list);
        return ((VipRecommAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    @Test
    public void ticketAndVipBroadcastsUpdateTheAccountCard() {
        UserPayVideoActivity activity = open();
        StandIn.idleUntil(() -> cards(activity) != null && !cards(activity).isEmpty());
        assertEquals("recomm", StandIn.last("gold/recomm/homeVideo.json").get("refer"));
        assertEquals(1, cards(activity).get(0).vipAccount.filmTicketNum);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("flag_update_ticket_number").putExtra("action_update_ticket_number", 2));
        broadcasts.sendBroadcast(new Intent("flag_update_vip_time").putExtra("action_update_vip_time", 3));
        StandIn.idleUntil(() -> cards(activity).get(0).vipAccount.filmTicketNum == 3);

        long left = cards(activity).get(0).vipAccount.vipEndTime - System.currentTimeMillis();
        assertTrue(left > 3 * 86400000L - 60000 && left <= 3 * 86400000L);
    }

    @Test
    public void pagingContinuesFromLastPosAndStopsAtMinusOne() throws InterruptedException {
        UserPayVideoActivity activity = open();
        // The seed's account card and 33 VIP videos: a page of 20, then 14 more with last_pos -1.
        StandIn.idleUntil(() -> cards(activity) != null && cards(activity).size() >= 20);
        if (cards(activity).size() == 20) {
            page(activity).onMore();
        }
        StandIn.idleUntil(() -> cards(activity).size() == 34);
        assertEquals("20", StandIn.last("gold/recomm/homeVideo.json").get("start"));

        long pages = StandIn.count("gold/recomm/homeVideo.json");
        page(activity).onMore();
        // a request would leave from a worker thread: give it time to reach the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        assertEquals(pages, StandIn.count("gold/recomm/homeVideo.json"));
    }
}
