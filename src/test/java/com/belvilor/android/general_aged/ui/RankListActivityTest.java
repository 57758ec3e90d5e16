package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.fragments.RankListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StandIn;

/** The rank screen: the week tab lists the week's rank, the total tab the total rank; a pull asks again. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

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
        StandIn.use();
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        // The seed: two users earned this week, three in all.
        StandIn.idleUntil(() -> rows(activity, RankListActivity.TAB_WEEK) == 2);

        activity.findViewById(R.id.tv_rank_all).performClick();
        StandIn.idleUntil(() -> rows(activity, RankListActivity.TAB_ALL) == 3);
        assertEquals("100", StandIn.last("gold/rank/getTotalMoneyRank.json").get("size"));
        assertEquals(2, rows(activity, RankListActivity.TAB_WEEK));
    }

    @Test
    public void aPullDownOnTheRankListAsksTheServerAgain() {
        StandIn.use();
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        StandIn.idleUntil(() -> rows(activity, RankListActivity.TAB_WEEK) == 2);
        long asked = StandIn.count("gold/rank/getWeekMoneyRank.json");

        ListView list = (ListView) activity.findViewById(R.id.home_list);
        float pull = 200 * activity.getResources().getDisplayMetrics().density;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], 10, 10 + step[1] * pull, 0);
            list.onTouchEvent(event);
            event.recycle();
        }
        StandIn.idleUntil(() -> StandIn.count("gold/rank/getWeekMoneyRank.json") > asked);
    }
}
