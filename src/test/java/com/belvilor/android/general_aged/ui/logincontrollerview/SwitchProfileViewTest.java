package com.belvilor.android.general_aged.ui.logincontrollerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import unnamed.PrefUtil;
import unnamed.StandIn;

/** The switch-profile layer of the login screen, through the first commit's ChangeProfileView. */
@RunWith(RobolectricTestRunner.class)
public class SwitchProfileViewTest {

    @Test
    public void aSignedInUsersPickIsBoundOnTheServerAndKeptLocally() throws Exception {
        // a server of its own: the bind changes the seed user's record
        StandInServer own = StandIn.own();
        try {
            StandIn.signIn("u1002");
            PrefUtil.setProfile("general_aged");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginControllerActivity.startLogin(host, LoginControllerActivity.SHOW_TYPE_SWITCH, "pme", "", "");
            LoginControllerActivity login = Robolectric.buildActivity(LoginControllerActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            View old = login.findViewById(R.id.view_profile_old);
            assertEquals(View.VISIBLE, old.findViewById(R.id.iv_profile_changed_flag).getVisibility());

            login.findViewById(R.id.view_profile_men).performClick();
            StandIn.idleUntil(() -> "general_men".equals(PrefUtil.getProfile()));
            StandInServer.Req bind = own.requests().stream()
                    .filter(r -> r.path.equals("v4/user/updateprofile.json")).findFirst().get();
            assertEquals("general_men", bind.get("profile"));
            assertEquals("u1002", bind.get("uid"));
            assertEquals("general_men", Session.getInstance().getCurUserInfo().profile);
        } finally {
            StandIn.signOut();
            own.stop();
        }
    }
}
