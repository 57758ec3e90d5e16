package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.belvilor.android.general_aged.player.view.PlayVipConfirmView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.DbMigration;
import unnamed.PrefUtil;
import unnamed.StandIn;

/** The play screen opened by wid: media info, comments, the VIP gate and history from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        StandIn.use();
        DbMigration.migrate();
        PrefUtil.putBoolean("sp_show_pre_video", false);
        PrefUtil.putBoolean("flag_switch_mobile_play", true);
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
