package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.widget.grid.DraggableGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.DaoManager;
import unnamed.Prefs;
import unnamed.StandIn;
import unnamed.TopicEditAdapter;

/** Edit mode of the liked topics: a reorder is saved and read back; a removed topic is unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class TopicsEditActivityTest {

    @Test
    public void reorderAndRemoveInEditModeAreWhatIsReadBack() {
        StandIn.use();
        Prefs.putBoolean("flag_first_enter_topic", false);
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        for (int i = 0; i < 3; i++) {
            Topic t = new Topic("t" + i);
            t.name = "专题" + i;
            t.status = 1;
            t.seq = i;
            dao.save(t);
        }
        TopicsEditActivity activity = Robolectric.buildActivity(TopicsEditActivity.class).setup().get();
        DraggableGridView grid = (DraggableGridView) activity.findViewById(R.id.dgv_topics);
        TopicEditAdapter adapter = (TopicEditAdapter) grid.getAdapter();
        View addRow = activity.findViewById(R.id.rlayout_add_topic);

        activity.mTitleBar.actionText.performClick();
        assertEquals(View.GONE, addRow.getVisibility());
        adapter.moveItem(0, 2);
        adapter.getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        activity.mTitleBar.actionText.performClick();

        assertFalse(activity.editing);
        assertEquals(View.VISIBLE, addRow.getVisibility());
        List<Topic> saved = dao.getAll();
        assertEquals(2, saved.size());
        assertEquals("t2", saved.get(0).cid);
        assertEquals("t0", saved.get(1).cid);
        assertFalse(dao.isLiked("t1"));
        StandIn.idleUntil(() -> StandIn.last("v4/user/uploadliketopic.json") != null);
        assertEquals("t1", StandIn.last("v4/user/uploadliketopic.json").get("cid"));
        assertEquals("cancel", StandIn.last("v4/user/uploadliketopic.json").get("action"));
    }
}
