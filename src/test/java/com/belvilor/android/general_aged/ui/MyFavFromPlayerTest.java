package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.ui.fragments.BaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.StandIn;

/** The player's keep button favours the video; my favourites list it and, in edit mode, take it out. */
@RunWith(RobolectricTestRunner.class)
public class MyFavFromPlayerTest {

    @After
    public void signOut() {
        StandIn.signOut();
    }

    private static boolean favourite(String wid) {
        return StandIn.fetch("v4/user/getCollect.json?uid=u1003").contains("\"" + wid + "\"");
    }

    private static ListView listOf(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listOf(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aVideoKeptInThePlayerIsListedInFavouritesAndRemovedThere() {
        StandIn.use();
        StandIn.playerReady();
        StandIn.signIn("u1003");
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("wid", "w1006")).setup().get();
        StandIn.idleUntil(() -> player.findViewById(R.id.btn_favor) != null
                && "收藏".equals(((TextView) player.findViewById(R.id.btn_favor)).getText().toString()));
        player.findViewById(R.id.btn_favor).performClick();
        StandIn.idleUntil(() -> "取消收藏".equals(((TextView) player.findViewById(R.id.btn_favor)).getText().toString()));
        assertTrue(favourite("w1006"));

        MyFavActivity favs = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        BaseFragment page = ReflectionHelpers.<BaseFragment[]>getField(favs, "fragments")[0];
        StandIn.idleUntil(() -> page.getView() != null && listOf(page.getView()).getAdapter().getCount() == 1);
        ListView list = listOf(page.getView());
        assertEquals("w1006", ReflectionHelpers.<List<CardContent.Card>>getField(page, "cards").get(0).video.wid);

        ReflectionHelpers.<TextView>getField(ReflectionHelpers.getField(favs, "mTitleBar"), "actionText").performClick();
        list.performItemClick(null, 0, 0);
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(favourite("w1006"));
    }
}
