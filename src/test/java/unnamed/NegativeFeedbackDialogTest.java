package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.UserRecommendActivity;
import com.belvilor.android.general_aged.ui.card.RVCard.CardBigPicVipVideoView;
import com.belvilor.android.general_aged.ui.fragments.HomeRecomFragment;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** "Not interested" from a home feed card: the server keeps the reason and the card leaves the feed. */
@RunWith(RobolectricTestRunner.class)
public class NegativeFeedbackDialogTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.own();
        StandIn.signIn("u1001");
    }

    @After
    public void tearDown() {
        StandIn.signOut();
        server.stop();
    }

    private static CardRecyclerAdapter feed(UserRecommendActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeRecomFragment && f.getView() != null) {
                WqRecyclerView list = (WqRecyclerView) f.getView().findViewById(R.id.home_list);
                return (CardRecyclerAdapter) list.getRecyclerView().getAdapter();
            }
        }
        return null;
    }

    private StandInServer.Req dislike() {
        for (StandInServer.Req r : server.requests()) {
            if ("v4/recommv5/dislike.json".equals(r.path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void dislikedCardIsKeptByTheServerForItsVideoAndUserAndLeavesTheFeed() {
        UserRecommendActivity activity = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        StandIn.idleUntil(() -> feed(activity) != null && feed(activity).getOriginalItemCount() > 0);
        CardRecyclerAdapter adapter = feed(activity);
        int count = adapter.getOriginalItemCount();
        CardBigPicVipVideoView card = StandIn.find(activity.findViewById(R.id.home_list), CardBigPicVipVideoView.class);
        CardContent.Card disliked = ReflectionHelpers.getField(card, "mCard");

        ((View) ReflectionHelpers.getField(card, "dislikeView")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        GridView reasons = (GridView) dialog.findViewById(R.id.gv_negative_query);
        View notInterested = reasons.getChildAt(reasons.getChildCount() - 1);
        assertEquals("不感兴趣", ((TextView) notInterested.findViewById(R.id.tv_negative_name)).getText().toString());
        notInterested.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(count - 1, adapter.getOriginalItemCount());
        assertFalse(adapter.getList().contains(disliked));
        StandIn.idleUntil(() -> dislike() != null);
        StandInServer.Req sent = dislike();
        assertEquals(disliked.video.wid, sent.get("id"));
        assertEquals("v", sent.get("ct"));
        assertEquals("dislike", sent.get("reason"));
        assertEquals("u1001", sent.get("uid"));
    }
}
