package unnamed;

import static org.junit.Assert.assertEquals;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.content.CardContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryVideoLoaderTest {

    @Test
    public void guestHistoryListsPlayedVideosNewestFirst() {
        DbMigration.migrate();
        for (long t : new long[]{1000, 3000, 2000}) {
            HisVideo video = new HisVideo("w" + t);
            video.setUpdateTime(t);
            DaoManager.getDao(HisVideoDao.class).save(video);
        }
        final List<Object> shown = new ArrayList<Object>();
        new HistoryVideoLoader().load(new LoadDataCallback<Object>() {
            public void onLoadError() {
            }

            public void onLoadSuccess(List<Object> list, boolean hasNext) {
                shown.addAll(list);
            }

            public void onCountLoaded(int count) {
            }

            public void onTopicsLoaded(List<Topic> topics) {
            }
        }, "pme");

        assertEquals(3, shown.size());
        String[] wids = {"w3000", "w2000", "w1000"};
        for (int i = 0; i < 3; i++) {
            CardContent.Card card = (CardContent.Card) shown.get(i);
            assertEquals("v", card.ct);
            assertEquals(wids[i], card.video.wid);
        }
    }
}
