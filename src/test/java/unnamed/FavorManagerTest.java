package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favouriting then unfavouriting a video: the kept video's row and the server's favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavorManagerTest {

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static boolean onServer(String wid) {
        return StandIn.fetch("v4/user/getCollect.json?uid=u1003").contains("\"" + wid + "\"");
    }

    @Test
    public void favourThenRemoveChangesKeepVideoAndServer() {
        StandIn.use();
        StandIn.signIn("u1003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KeepVideoDao dao = DaoManager.getDao(KeepVideoDao.class);
        KeepVideo video = new KeepVideo("w1002");
        dao.saveKeepVideo(video);
        final boolean[] done = new boolean[2];

        FavorManager.addFavor(host, video, "pplay", false, callback(done));
        StandIn.idleUntil(() -> done[0]);
        assertTrue(dao.load("w1002").saved);
        assertTrue(onServer("w1002"));

        FavorManager.removeFavor(host, video, "pplay", false, callback(done));
        StandIn.idleUntil(() -> done[1]);
        assertFalse(dao.load("w1002").saved);
        assertFalse(onServer("w1002"));
    }

    private static FavorManager.FavorCallback callback(boolean[] done) {
        return new FavorManager.FavorCallback() {
            @Override
            public void onAdded() {
                done[0] = true;
            }

            @Override
            public void onRemoved() {
                done[1] = true;
            }
        };
    }
}
