package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;
import unnamed.AppConstants;
import unnamed.StandIn;

/** A playlist's pin and show-in-updates, set from its detail's title bar, come back on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailSettingsTest {

    private StandInServer own;

    @Before
    public void setUp() throws Exception {
        own = StandIn.own();
    }

    @After
    public void tearDown() {
        own.stop();
    }

    /** The title bar of q01's detail once its page has arrived. */
    private static BaseTitleBar open() {
        PlayListDetailActivity detail = Robolectric.buildActivity(PlayListDetailActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_PLAYLIST, new PlayList("q01"))).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 0);
        return StandIn.find(detail.getWindow().getDecorView(), BaseTitleBar.class);
    }

    @Test
    public void pinAndShowInUpdatesReachTheServerAndComeBack() {
        BaseTitleBar bar = open();
        assertEquals("置顶", bar.action3Text.getText().toString());
        bar.action3Text.performClick();
        StandIn.idleUntil(() -> "取消置顶".contentEquals(bar.action3Text.getText()));
        bar.actionText.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> "不在更新显示".contentEquals(bar.actionText.getText()));

        BaseTitleBar again = open();
        assertEquals("取消置顶", again.action3Text.getText().toString());
        assertEquals("不在更新显示", again.actionText.getText().toString());
        // turned off again through the cancel dialog (its text shows the show-in-updates icon)
        again.actionText.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> "显示在更新".contentEquals(again.actionText.getText()));
        assertEquals("显示在更新", open().actionText.getText().toString());
    }
}
