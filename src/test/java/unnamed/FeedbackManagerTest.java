package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.server.StandInServer;

/** A stored feedback is uploaded with its screenshot, then its row and screenshot go. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

    @Test
    public void syncUploadsStoredFeedbackAndDeletesIt() throws IOException {
        StandIn.use();
        FeedbackDao dao = DaoManager.getDao(FeedbackDao.class);
        Feedback feedback = new Feedback();
        feedback.id = 7L;
        feedback.info = "声音太小";
        dao.save(feedback);
        File screen = new File(CacheUtils.getCacheDir() + "feedback_7.jpg");
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        Files.write(screen.toPath(), jpeg);

        FeedbackManager.getInstance().syncFeedbacks();
        StandIn.idleUntil(() -> dao.getAll().isEmpty());

        StandInServer.Req sent = StandIn.last("send.json");
        assertEquals("声音太小", sent.params.get("info"));
        assertEquals("ppm", sent.params.get("pageSource"));
        assertArrayEquals(jpeg, sent.files.get("screen"));
        assertFalse(screen.exists());
    }
}
