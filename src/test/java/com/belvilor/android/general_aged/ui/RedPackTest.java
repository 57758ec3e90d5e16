package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.belvilor.android.general_aged.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.StandInServer;
import unnamed.RedPackDialog;
import unnamed.StandIn;

/** The main tab offers the server's red pack; opening it turns to the make-money tab. */
@RunWith(RobolectricTestRunner.class)
public class RedPackTest {

    private StandInServer own;

    @After
    public void tearDown() {
        StandIn.signOut();
        if (own != null) {
            own.stop();
        }
    }

    private boolean asked(String path) {
        for (StandInServer.Req r : own.requests()) {
            if (path.equals(r.path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainTabShowsTheServersRedPackAndOpeningItLeadsToMakeMoney() throws Exception {
        // a server of its own: it offers the pack once per user
        own = StandIn.own();
        StandIn.signIn("u1001");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RedPackDialog dialog = (RedPackDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, asked("img/redpack/closed.png"));

        ImageView pack = dialog.findViewById(R.id.iv_content);
        pack.performClick();
        StandIn.idleUntil(() -> asked("img/redpack/open.png") && pack.isEnabled());
        pack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(MainTabActivity.TAB_MAKE_MONEY, main.getTabHost().getCurrentTab());
    }
}
