package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Adapter;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.player.playview.PlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.StandInServer;
import unnamed.DaoManager;
import unnamed.HistoryVideoAdapter;
import unnamed.StandIn;

/** A video played to its end on the play screen: its related list, the next video, its history (app and server). */
@RunWith(RobolectricTestRunner.class)
public class PlayedVideoHistoryTest {

    private StandInServer own;

    @Before
    public void setUp() throws Exception {
        // a server of its own: the watch reward and history stay off the shared server's users
        own = StandIn.own();
        StandIn.playerReady();
        StandIn.signIn("u1003");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        own.stop();
    }

    private static String firstRelated(ListView list) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CardContent.Card && "v".equals(((CardContent.Card) item).ct)) {
                return ((CardContent.Card) item).video.wid;
            }
        }
        return null;
    }

    @Test
    public void aVideoPlayedToItsEndListsItsRelatedOnesIsInHistoryAndTheNextStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("wid", "w1005");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> activity.playerHelper != null && activity.playerHelper.getPlayView() != null);
        PlayView playView = activity.playerHelper.getPlayView();
        ListView list = StandIn.find(activity.findViewById(R.id.v_comment_list), ListView.class);
        // w1004 shares w1005's topic (dance), so it leads the related cards.
        StandIn.idleUntil(() -> "w1004".equals(firstRelated(list)) && playView.isPlayerReady());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        StandIn.idleUntil(() -> "w1004".equals(playView.getCurrentVideo().wid) && playView.isPlayerReady());
        assertEquals(-1, DaoManager.getDao(HisVideoDao.class).load("w1005").msec);

        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        HistoryVideoAdapter shown = (HistoryVideoAdapter) StandIn.find(history.findViewById(android.R.id.content),
                RecyclerView.class).getAdapter();
        StandIn.idleUntil(() -> shown.getItemCount() > 0);
        // the server's list: w1004, still playing, is only in the local table so far
        assertEquals(1, shown.getItemCount());
        assertEquals("w1005", shown.getItem(0).video.wid);
    }
}
