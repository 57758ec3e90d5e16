package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.TopicView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DaoManager;
import unnamed.StandIn;
import unnamed.TopicSyncHelper;

/** Tab 3: the followed topics from TopicDao, and the server's recommendations besides them. */
@RunWith(RobolectricTestRunner.class)
public class UserTopicActivityTest {

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static String cid(LinearLayout layout, int i) {
        return ((TopicView) layout.getChildAt(i)).topic.cid;
    }

    @Test
    public void listsFollowedAndRecommendedTopics() {
        StandIn.use();
        StandIn.signIn("u1003");
        Topic opera = new Topic("opera");
        opera.name = "戏曲";
        opera.status = 1;
        DaoManager.getDao(TopicDao.class).save(opera);
        TopicSyncHelper.syncTopics(false);
        StandIn.idleUntil(() -> StandIn.last("v4/user/v5synclike.json") != null);

        UserTopicActivity activity = Robolectric.buildActivity(UserTopicActivity.class).setup().get();
        LinearLayout liked = (LinearLayout) activity.findViewById(R.id.ll_topic_list_view);
        LinearLayout recom = (LinearLayout) activity.findViewById(R.id.ll_recom_topics);
        StandIn.idleUntil(() -> recom.getChildCount() > 0);

        assertEquals(1, liked.getChildCount());
        assertEquals("opera", cid(liked, 0));
        // The server recommends the seed topics the user does not follow there.
        assertEquals(2, recom.getChildCount());
        assertEquals("health", cid(recom, 0));
        assertEquals("dance", cid(recom, 1));
    }
}
