package unnamed;

import static org.junit.Assert.assertEquals;

import com.belvilor.android.framework.store.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

/** The home screen's categories from the stand-in server into CategoryStore. */
@RunWith(RobolectricTestRunner.class)
public class CategorySyncTaskTest {

    private static String sync() {
        final String[] outcome = new String[1];
        new CategorySyncTask(new CategorySyncTask.Callback() {
            @Override
            public void onLoaded() {
                outcome[0] = "loaded";
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }
        }).load();
        StandIn.idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void syncStoresTheServersCategoriesAndAFailedSyncKeepsThem() throws Exception {
        StandIn.use();
        assertEquals("loaded", sync());
        List<Category> categories = CategoryStore.getCategories();
        assertEquals(4, categories.size());
        assertEquals("2", categories.get(0).cid);
        assertEquals("推荐", categories.get(0).name);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Prefs.putString("url_waqu_api", "http://127.0.0.1:" + closedPort + "/");
        ApiUrls.instance = null;
        assertEquals("failed", sync());
        assertEquals(4, CategoryStore.getCategories().size());
    }
}
