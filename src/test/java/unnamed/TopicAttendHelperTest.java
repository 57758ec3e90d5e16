package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Following and unfollowing a topic: the local TopicDao and the server's likes. */
@RunWith(RobolectricTestRunner.class)
public class TopicAttendHelperTest {

    @Before
    public void signIn() {
        StandIn.use();
        StandIn.signIn("u1002"); // follows no topic on the server
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static List<String> cids(List<Topic> topics) {
        List<String> cids = new ArrayList<>();
        topics.forEach(t -> cids.add(t.cid));
        return cids;
    }

    @Test
    public void followThenUnfollowChangesTheStoreAndTheServer() {
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        Topic first = new Topic("dance");
        first.status = 1;
        dao.save(first);
        Topic topic = new Topic("health");
        topic.name = "养生";
        final List<List<Topic>> recomm = new ArrayList<>();

        TopicAttendHelper.attend(topic, false, true, (t, r) -> recomm.add(r), "ptopic", "");
        assertTrue(dao.isLiked("health"));
        assertEquals("dance", dao.getAll().get(0).cid);
        assertEquals("health", dao.getAll().get(1).cid);
        StandIn.idleUntil(() -> !recomm.isEmpty());
        // The seed topics the user does not follow on the server.
        assertEquals(Arrays.asList("dance", "opera"), cids(recomm.get(0)));
        assertEquals("like", StandIn.last("v4/user/uploadliketopic.json").get("action"));

        TopicAttendHelper.attend(topic, false, true, null, "ptopic", "");
        assertFalse(dao.isLiked("health"));
        assertEquals(1, dao.getAll().size());
        StandIn.idleUntil(() -> "cancel".equals(StandIn.last("v4/user/uploadliketopic.json").get("action")));

        // Unfollowed on the server too: it is offered again when another topic is followed.
        TopicAttendHelper.attend(new Topic("opera"), false, true, (t, r) -> recomm.add(r), "ptopic", "");
        StandIn.idleUntil(() -> recomm.size() == 2);
        assertEquals(Arrays.asList("health", "dance"), cids(recomm.get(1)));
    }
}
