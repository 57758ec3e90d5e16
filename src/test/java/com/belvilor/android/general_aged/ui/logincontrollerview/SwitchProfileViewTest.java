package com.belvilor.android.general_aged.ui.logincontrollerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.LoginControllerActivity;
import com.belvilor.android.general_aged.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.server.StandInServer;
import unnamed.PrefUtil;
import unnamed.StandIn;

/** The login screen's switch-profile layer, opened from the settings, through ChangeProfileView. */
@RunWith(RobolectricTestRunner.class)
public class SwitchProfileViewTest {

    @Test
    public void aSignedInUsersPickIsBoundOnTheServerAndKeptLocally() throws Exception {
        // a server of its own: the bind changes the seed user's record
        StandInServer own = StandIn.own();
        try {
            StandIn.signIn("u1002");
            PrefUtil.setProfile("general_aged");
            // opened from the settings' profile row
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ArrayList<View> row = new ArrayList<>();
            settings.getWindow().getDecorView().findViewsWithText(row, "切换版本", View.FIND_VIEWS_WITH_TEXT);
            row.get(0).performClick();
            LoginControllerActivity login = Robolectric.buildActivity(LoginControllerActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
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
