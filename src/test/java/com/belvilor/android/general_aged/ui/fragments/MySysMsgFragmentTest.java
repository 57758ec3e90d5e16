package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.belvilor.android.general_aged.ui.MySysMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StandIn;

/** The system notices screen (opened from tab 4's title bar) as user u1001. */
@RunWith(RobolectricTestRunner.class)
public class MySysMsgFragmentTest {

    @After
    public void tearDown() {
        StandIn.signOut();
    }

    @Test
    public void noticesTabListsTheServersNoticesForTheUserNewestFirst() {
        StandIn.use();
        StandIn.signIn("u1001");
        MySysMsgActivity activity = Robolectric.buildActivity(MySysMsgActivity.class).setup().get();
        MySysMsgFragment notices = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySysMsgFragment && ((MySysMsgFragment) f).getListUrl().endsWith("notice/list.json")) {
                notices = (MySysMsgFragment) f;
            }
        }
        MySysMsgFragment page = notices;
        StandIn.idleUntil(() -> !page.cards.isEmpty());

        // the notice to u1001 and the one to everyone; not u1002's
        assertEquals(2, page.cards.size());
        assertEquals("徒弟进贡\n您的徒弟为您进贡了20金豆", CardMsgListFragment.cardText(page.cards.get(0)));
        assertEquals("新任务上线\n看视频领金豆", CardMsgListFragment.cardText(page.cards.get(1)));
    }
}
