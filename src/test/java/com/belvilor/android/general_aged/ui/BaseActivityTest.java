package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        static boolean withTitleBar = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initTitleBar = withTitleBar;
            setContentView(R.layout.activity_view_page_view);
        }
    }

    public static class Tab extends BaseTabActivity {
        UserInfo[] changed;

        @Override
        public void onUserInfoChanged(UserInfo old, UserInfo cur) {
            changed = new UserInfo[]{old, cur};
        }
    }

    private static Screen create(boolean withTitleBar) {
        Screen.withTitleBar = withTitleBar;
        return Robolectric.buildActivity(Screen.class, new Intent().putExtra("source_refer", "pme")).create().get();
    }

    @Test
    public void screenIsOnTheActivityStackFromCreateToDestroy() {
        WaquApplication app = WaquApplication.getInstance();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        assertSame(controller.get(), app.getTopActivity());
        controller.destroy();
        assertFalse(app.getActivityStack().contains(controller.get()));

        // MainTabActivity is no BaseActivity; ActivityTracker does the same for it.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
        ActivityTracker.track(other.get());
        assertSame(other.get(), app.getTopActivity());
        other.destroy();
        assertFalse(app.getActivityStack().contains(other.get()));
    }

    @Test
    public void titleBarOfTheLayoutIsBoundUnlessSwitchedOff() {
        Screen screen = create(true);
        assertTrue(screen.mTitleBar instanceof BaseTitleBar);
        assertSame(screen.mTitleBar, screen.findViewById(R.id.v_title_bar).getParent());
        assertEquals("pme", screen.mSourceRefer);

        assertNull(create(false).mTitleBar);
    }

    @Test
    public void userChangeFromTheTabHostReachesOnUserInfoChanged() {
        Tab tab = Robolectric.buildActivity(Tab.class).get();
        UserInfo old = new UserInfo();
        UserInfo cur = new UserInfo();
        tab.onUserChanged(old, cur);
        assertSame(old, tab.changed[0]);
        assertSame(cur, tab.changed[1]);
    }
}
