package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.UserPayVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.ReplyServer;
import unnamed.StandIn;
import unnamed.VipRecommAdapter;

/** The VIP tab's "recommended" page: the account card, paging to last_pos -1. */
@RunWith(RobolectricTestRunner.class)
public class VipVideoRecommFragmentTest {

    private final ReplyServer server = new ReplyServer();

    @After
    public void stop() {
        server.stop();
    }

    private UserPayVideoActivity open(String firstPage) {
        server.replies.put("gold/recomm/navigation.json",
                "{\"navs\":[{\"jcid\":\"movie\",\"name\":\"电影\",\"seq\":\"2\"},{\"jcid\":\"recomm\",\"name\":\"推荐\",\"seq\":\"1\"}]}");
        server.replies.put("gold/recomm/homeVideo.json", firstPage);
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
        UserPayVideoActivity activity = open("{\"cards\":[{\"ct\":\"vip_account\",\"vipAccount\":{\"filmTicketNum\":1,\"vipEndTime\":0}}],\"last_pos\":-1}");
        StandIn.idleUntil(() -> cards(activity) != null && cards(activity).size() == 1);
        assertTrue(server.last("gold/recomm/homeVideo.json").contains("refer=recomm"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("flag_update_ticket_number").putExtra("action_update_ticket_number", 2));
        broadcasts.sendBroadcast(new Intent("flag_update_vip_time").putExtra("action_update_vip_time", 3));
        StandIn.idleUntil(() -> cards(activity).get(0).vipAccount.filmTicketNum == 3);

        long left = cards(activity).get(0).vipAccount.vipEndTime - System.currentTimeMillis();
        assertTrue(left > 3 * 86400000L - 60000 && left <= 3 * 86400000L);
    }

    @Test
    public void pagingContinuesFromLastPosAndStopsAtMinusOne() {
        server.replies.put("gold/recomm/homeVideo.json@2", "{\"cards\":[{\"ct\":\"x\"}],\"last_pos\":-1}");
        UserPayVideoActivity activity = open("{\"cards\":[{\"ct\":\"x\"},{\"ct\":\"x\"}],\"last_pos\":2}");
        // The list asks for more itself once its last row shows.
        StandIn.idleUntil(() -> cards(activity) != null && cards(activity).size() == 3);

        int requests = server.requests.size();
        page(activity).onMore();
        assertEquals(requests, server.requests.size());
        assertTrue(server.last("gold/recomm/homeVideo.json").contains("start=2"));
    }
}
