package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.belvilor.android.general_aged.player.view.PlayTicketConfirmView;
import com.belvilor.android.general_aged.player.view.PlayVipConfirmView;
import com.belvilor.android.general_aged.ui.fragments.VipVideoCategoryFragment;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.StandInServer;
import unnamed.CardRecyclerAdapter;
import unnamed.StandIn;

/** The play screen opened by wid: media info, comments, the VIP gate and history from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        StandIn.use();
        StandIn.playerReady();
        StandIn.signIn("u1002");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
    }

    private PlayView open(String wid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("wid", wid);
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        StandIn.idleUntil(() -> controller.get().playerHelper != null && controller.get().playerHelper.getPlayView() != null);
        return controller.get().playerHelper.getPlayView();
    }

    private static boolean lists(ListView list, String title) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CardContent.Card && title.equals(((CardContent.Card) item).title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPostedCommentIsListed() {
        open("w1002");
        View comments = controller.get().findViewById(R.id.v_comment_list);
        ListView list = StandIn.find(comments, ListView.class);
        StandIn.find(comments, EditText.class).setText("学会了，谢谢老师");
        StandIn.find(comments, Button.class).performClick();
        StandIn.idleUntil(() -> lists(list, "学会了，谢谢老师"));
    }

    @Test
    public void backFirstClosesTheGuideAndTheCommentInputThenLeavesTheScreen() {
        open("w1002");
        assertTrue(controller.get().playGuideView.isShowing()); // shown once, on the first play
        controller.get().onBackPressed();
        assertFalse(controller.get().playGuideView.isShowing());

        EditText input = StandIn.find(controller.get().findViewById(R.id.v_comment_list), EditText.class);
        assertTrue(input.requestFocus());
        controller.get().onBackPressed();
        assertFalse(input.hasFocus());
        assertFalse(controller.get().isFinishing());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aVipVideoForAUserWithoutVipStopsAtTheConfirmView() {
        PlayView playView = open("m01");
        StandIn.idleUntil(() -> {
            PlayVipConfirmView gate = StandIn.find(playView, PlayVipConfirmView.class);
            return gate != null && gate.isShown();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(playView.isPlayerReady());
    }

    @Test
    public void aTicketFilmTappedInItsVipCategoryStopsAtTheGateUntilATicketIsSpent() throws Exception {
        StandInServer own = StandIn.own();
        try {
            StandIn.signIn("u1003"); // seed: one film ticket, no VIP
            UserPayVideoActivity vip = Robolectric.buildActivity(UserPayVideoActivity.class).setup().get();
            StandIn.idleUntil(() -> vip.getSupportFragmentManager().getFragments().size() > 1);
            vip.selectCategory("opera");
            RecyclerView[] films = new RecyclerView[1];
            StandIn.idleUntil(() -> {
                for (Fragment f : vip.getSupportFragmentManager().getFragments()) {
                    if (f instanceof VipVideoCategoryFragment && f.getUserVisibleHint() && f.getView() != null) {
                        films[0] = ((WqRecyclerView) f.getView().findViewById(R.id.vip_video_list_view)).getRecyclerView();
                    }
                }
                return films[0] != null && films[0].getChildCount() > 0;
            });
            CardRecyclerAdapter adapter = (CardRecyclerAdapter) films[0].getAdapter();
            assertTrue(adapter.getHeaderCount() == 0 && "o01".equals(adapter.getList().get(0).video.wid));
            films[0].getChildAt(0).performClick();

            controller = Robolectric.buildActivity(PlayActivity.class, shadowOf(vip).getNextStartedActivity()).setup();
            StandIn.idleUntil(() -> controller.get().playerHelper != null);
            PlayView playView = controller.get().playerHelper.getPlayView();
            StandIn.idleUntil(() -> StandIn.find(playView, PlayTicketConfirmView.class) != null
                    && StandIn.find(playView, PlayTicketConfirmView.class).isShown());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(playView.isPlayerReady());

            StandIn.find(playView, PlayTicketConfirmView.class).findViewById(R.id.tv_ticket_apply).performClick();
            StandIn.idleUntil(playView::isPlayerReady);
            assertTrue(playView.getCurrentVideoUrl(), playView.getCurrentVideoUrl().contains("media/o01.mp4"));
        } finally {
            own.stop();
        }
    }

    @Test
    public void theSavedPositionResumes() {
        PlayView playView = open("w1003");
        StandIn.idleUntil(playView::isPlayerReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause().stop().destroy();
        StandIn.idleUntil(() -> StandIn.fetch("v4/user/getPlayHistory.json?uid=u1002").contains("w1003"));

        PlayView again = open("w1003");
        StandIn.idleUntil(again::isPlayerReady);
        long position = again.getCurrentPosition();
        assertTrue("at " + position, position >= 10000 && position < 11000);
    }
}
