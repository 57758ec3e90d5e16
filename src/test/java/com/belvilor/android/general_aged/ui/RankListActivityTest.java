package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.fragments.RankListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReplyServer;
import unnamed.StandIn;

/** The rank screen: the week tab lists the week's rank, the total tab the total rank. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    private final ReplyServer server = new ReplyServer();

    @After
    public void stop() {
        server.stop();
    }

    private static String rank(String... names) {
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            cards.append(i == 0 ? "" : ",").append("{\"ct\":\"user\",\"user\":{\"nickName\":\"").append(names[i])
                    .append("\",\"money\":\"9.00\",\"rankNum\":").append(i + 1).append("}}");
        }
        return "{\"cards\":[" + cards + "],\"last_pos\":-1}";
    }

    private static int rows(RankListActivity activity, int rankIndex) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankListFragment && ((RankListFragment) f).rankIndex == rankIndex && f.getView() != null) {
                ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.home_list)).getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                return adapter == null ? -1 : adapter.getCount();
            }
        }
        return -1;
    }

    @Test
    public void tabsSwitchBetweenWeekAndTotalRank() {
        server.replies.put("gold/rank/getWeekMoneyRank.json", rank("甲"));
        server.replies.put("gold/rank/getTotalMoneyRank.json", rank("乙", "丙"));
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        StandIn.idleUntil(() -> rows(activity, RankListActivity.TAB_WEEK) == 1);

        activity.findViewById(R.id.tv_rank_all).performClick();
        StandIn.idleUntil(() -> rows(activity, RankListActivity.TAB_ALL) == 2);
        assertTrue(server.last("gold/rank/getTotalMoneyRank.json").contains("size=100"));
        assertEquals(1, rows(activity, RankListActivity.TAB_WEEK));
    }
}
