package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.extendviews.TopicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;
import unnamed.ApiUrls;
import unnamed.DaoManager;
import unnamed.StandIn;

/** The topics tab's screens: a topic's own page, following from the tab or the player, and the way to edit mode. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    private StandInServer own;

    @Before
    public void setUp() throws Exception {
        // a server of its own: the user's followed topics start from the seed (none)
        own = StandIn.own();
        StandIn.signIn("u1002");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        own.stop();
    }

    /** Tab 3, once the server's recommendations (the seed topics the user does not follow) show. */
    private UserTopicActivity topicTab(int recommended) {
        UserTopicActivity tab = Robolectric.buildActivity(UserTopicActivity.class).setup().get();
        LinearLayout recom = (LinearLayout) tab.findViewById(R.id.ll_recom_topics);
        StandIn.idleUntil(() -> recom.getChildCount() == recommended);
        return tab;
    }

    private static TopicView row(UserTopicActivity tab, int list, int i) {
        return (TopicView) ((LinearLayout) tab.findViewById(list)).getChildAt(i);
    }

    @Test
    public void openedTopicListsItsVideosAndFollowsAndUnfollows() {
        UserTopicActivity tab = topicTab(3);
        row(tab, R.id.ll_recom_topics, 1).performClick();
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, opened).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // the seed's dance videos, w1004..w1006
            assertEquals("w100" + (4 + i), ((CardContent.Card) list.getAdapter().getItem(i)).video.wid);
        }

        TopicDao dao = DaoManager.getDao(TopicDao.class);
        detail.mTitleBar.attendButton.performClick();
        assertTrue(dao.isLiked("dance"));
        StandIn.idleUntil(() -> liked().contains("dance"));
        detail.mTitleBar.attendButton.performClick();
        assertFalse(dao.isLiked("dance"));
        StandIn.idleUntil(() -> !liked().contains("dance"));
    }

    @Test
    public void topicsFollowedFromTheTabOrThePlayerStayFollowed() {
        UserTopicActivity tab = topicTab(3);
        row(tab, R.id.ll_recom_topics, 1).likeButton.performClick();
        StandIn.idleUntil(() -> liked().contains("dance") && row(tab, R.id.ll_topic_list_view, 0) != null);
        // its page saves the topics the server lists with it, followed as the user follows them
        row(tab, R.id.ll_topic_list_view, 0).performClick();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 0);
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        assertEquals("dance", dao.getAll().get(0).cid); // the user's topics (我的专题)

        // the player's prompt follows on the server too
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("wid", "w1007")).setup().get();
        StandIn.idleUntil(() -> player.getVideo() != null);
        Topic opera = new Topic();
        opera.cid = "opera";
        opera.name = "戏曲";
        player.showTopicDialog(opera, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        StandIn.idleUntil(() -> liked().contains("opera"));
        assertEquals(2, dao.getAll().size());
    }

    /** The user's followed topics on the server. */
    private String liked() {
        return fetch("v4/user/v5synclike.json?uid=u1002");
    }

    private String fetch(String pathAndQuery) {
        try (InputStream in = new URL(own.baseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void followedRecommendedTopicSurvivesARestartAndEditModeOpens() {
        UserTopicActivity tab = topicTab(3);
        row(tab, R.id.ll_recom_topics, 2).likeButton.performClick();
        // joins the followed topics when the server has it
        StandIn.idleUntil(() -> row(tab, R.id.ll_topic_list_view, 0) != null);
        assertEquals("opera", row(tab, R.id.ll_topic_list_view, 0).topic.cid);
        assertTrue(liked().contains("opera"));

        // a restart: the database, the session and the host settings are read again
        DaoManager.close();
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ApiUrls.instance = null;
        UserTopicActivity fresh = topicTab(2);
        LinearLayout liked = (LinearLayout) fresh.findViewById(R.id.ll_topic_list_view);
        assertEquals(1, liked.getChildCount());
        assertEquals("opera", row(fresh, R.id.ll_topic_list_view, 0).topic.cid);

        fresh.mTitleBar.actionText.performClick();
        Intent edit = shadowOf(fresh).getNextStartedActivityForResult().intent;
        assertEquals(TopicsEditActivity.class.getName(), edit.getComponent().getClassName());
    }
}
