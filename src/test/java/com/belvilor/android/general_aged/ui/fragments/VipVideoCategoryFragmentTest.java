package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.UserPayVideoActivity;
import com.belvilor.android.general_aged.ui.extendviews.VipVideoFilterView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardRecyclerAdapter;
import unnamed.StandIn;

/** A VIP category page: switching to it loads its videos, a filter narrows them on the server, the end loads more. */
@RunWith(RobolectricTestRunner.class)
public class VipVideoCategoryFragmentTest {

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1002");
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static View page(UserPayVideoActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipVideoCategoryFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The wids the shown category page lists, or null before it is shown. */
    private static List<String> wids(UserPayVideoActivity activity) {
        View page = page(activity);
        if (page == null) {
            return null;
        }
        WqRecyclerView list = (WqRecyclerView) page.findViewById(R.id.vip_video_list_view);
        List<String> wids = new ArrayList<>();
        for (CardContent.Card card : ((CardRecyclerAdapter) list.getRecyclerView().getAdapter()).getList()) {
            wids.add(card.video.wid);
        }
        return wids;
    }

    @Test
    public void categorySwitchAndFilterChangeReloadTheList() {
        UserPayVideoActivity activity = Robolectric.buildActivity(UserPayVideoActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.last("gold/recomm/navigation.json") != null
                && activity.getSupportFragmentManager().getFragments().size() > 1);

        activity.selectCategory("movie");
        // The seed's movie category: 12 films, 6 from 内地, 3 from 香港, 3 from 海外.
        StandIn.idleUntil(() -> wids(activity) != null && wids(activity).size() == 12);
        assertEquals("movie", StandIn.last("gold/recomm/homeVideo.json").get("refer"));

        // Region row, condition 2 (香港); the row's items alternate with dividers.
        VipVideoFilterView filters = StandIn.find(page(activity), VipVideoFilterView.class);
        ((ViewGroup) filters.getChildAt(0).findViewById(R.id.ll_vip_video_filter)).getChildAt(4).performClick();
        StandIn.idleUntil(() -> wids(activity).size() == 3);

        assertEquals(JsonParser.parseString("{\"地区\":\"香港\"}"),
                JsonParser.parseString(StandIn.last("gold/recomm/homeVideo.json").get("filterJsonStr")));
        assertEquals(List.of("m03", "m04", "m10"), wids(activity));
    }

    @Test
    public void scrollingACategoryToItsEndLoadsTheNextPage() {
        UserPayVideoActivity activity = Robolectric.buildActivity(UserPayVideoActivity.class).setup().get();
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() > 1);
        activity.selectCategory("opera");
        // The seed's opera category: 21 films, a page of 20 and one more.
        StandIn.idleUntil(() -> wids(activity) != null && wids(activity).size() == 20);

        RecyclerView list = ((WqRecyclerView) page(activity).findViewById(R.id.vip_video_list_view)).getRecyclerView();
        list.scrollBy(0, 100000);
        StandIn.idleUntil(() -> wids(activity).size() == 21);
        assertEquals("20", StandIn.last("gold/recomm/homeVideo.json").get("start"));
    }
}
