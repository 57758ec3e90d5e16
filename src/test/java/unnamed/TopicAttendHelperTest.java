package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Following and unfollowing a topic: the local TopicDao and the server's likes. */
@RunWith(RobolectricTestRunner.class)
public class TopicAttendHelperTest {

    private final ReplyServer server = new ReplyServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void followThenUnfollowChangesTheStoreAndTheServer() {
        server.replies.put("v4/user/uploadliketopic.json",
                "{\"result\":true,\"recomm_topics\":[{\"cid\":\"opera\",\"name\":\"戏曲\"}]}");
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
        assertEquals("opera", recomm.get(0).get(0).cid);
        String sent = server.last("v4/user/uploadliketopic.json");
        assertTrue(sent, sent.contains("cid=health") && sent.contains("action=like"));

        TopicAttendHelper.attend(topic, false, true, null, "ptopic", "");
        assertFalse(dao.isLiked("health"));
        assertEquals(1, dao.getAll().size());
        StandIn.idleUntil(() -> server.last("v4/user/uploadliketopic.json").contains("action=cancel"));
    }
}
