package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.MyMsgActivity;
import com.belvilor.android.general_aged.ui.MyPlayLaterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StandIn;

/** The me tab's message and play-later lists against the stand-in server, as user u1001. */
@RunWith(RobolectricTestRunner.class)
public class CardMsgListFragmentTest {

    @After
    public void tearDown() {
        StandIn.signOut();
    }

    private static CardMsgListFragment page(FragmentActivity activity, String url) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardMsgListFragment && ((CardMsgListFragment) f).getListUrl().endsWith(url)) {
                return (CardMsgListFragment) f;
            }
        }
        throw new AssertionError("no page of " + url);
    }

    private static String playLater() {
        return StandIn.fetch("v4/user/getPlayLater.json?uid=u1001&sid=sid-u1001");
    }

    @Test
    public void playLaterAddsListsAndRemovesOnTheServer() {
        StandIn.use();
        StandIn.signIn("u1001");
        MyPlayLaterActivity activity = Robolectric.buildActivity(MyPlayLaterActivity.class).setup().get();
        MyPlayLaterFragment page = (MyPlayLaterFragment) page(activity, "getPlayLater.json");
        CardContent.Card card = new CardContent.Card();
        card.ct = "v";
        card.video = new Video("w1002");

        page.addCard(card);
        StandIn.idleUntil(() -> playLater().contains("w1002"));
        page.refreshData();
        StandIn.idleUntil(() -> page.cards.size() == 1 && page.cards.get(0).video.title != null);
        assertEquals("w1002", page.cards.get(0).video.wid);

        page.setRefreshing(true);
        page.onCardClick(0);
        StandIn.idleUntil(() -> !playLater().contains("w1002"));
        assertEquals(0, page.cards.size());
    }

    @Test
    public void messageTabsListTheCommentsAndPraisesOnTheUsersUploads() {
        StandIn.use();
        StandIn.signIn("u1001");
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        CardMsgListFragment comments = page(activity, "getReceivedComment.json");
        CardMsgListFragment praises = page(activity, "getReceivedPraise.json");
        StandIn.idleUntil(() -> !comments.cards.isEmpty() && !praises.cards.isEmpty());

        assertEquals(1, comments.cards.size());
        assertEquals("老李评论了《我家阳台的花》：花开得真好", CardMsgListFragment.cardText(comments.cards.get(0)));
        assertEquals(1, praises.cards.size());
        assertEquals("张大爷赞了《我家阳台的花》", CardMsgListFragment.cardText(praises.cards.get(0)));
    }
}
