package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.DbMigration;
import unnamed.JsonUtil;
import unnamed.PrefUtil;
import unnamed.StandIn;
import unnamed.VideoDownloadHelper;

/** Videos kept for download are fetched into storage and play from there with no network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadPlayTest {

    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        StandIn.use();
        DbMigration.migrate();
        PrefUtil.putBoolean("sp_show_pre_video", false);
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void keptVideosPlayOfflineFromStorageOneAfterTheOther() {
        JsonArray cards = JsonParser.parseString(StandIn.fetch("v4/recommv5/homeVideo.json?sid=s1&size=2"))
                .getAsJsonObject().getAsJsonArray("cards");
        String[] wids = new String[2];
        for (int i = 0; i < 2; i++) {
            Video video = JsonUtil.fromJson(cards.get(i).getAsJsonObject().get("video").toString(), Video.class);
            VideoDownloadHelper.keepVideoBasic(RuntimeEnvironment.getApplication(), null, video, "pme", false);
            wids[i] = video.wid;
        }
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(KeepDownloadService.class).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, null));
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The downloads list shows the latest kept first: tap the first kept, the last row.
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView rows = list(downloads.findViewById(android.R.id.content));
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        PlayView playView = activity.playerHelper.getPlayView();
        StandIn.idleUntil(playView::isPlayerReady);
        assertEquals(wids[0], playView.getCurrentVideo().wid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_local_video).getVisibility());

        // At its end the next saved video plays, from its file too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.idleUntil(() -> wids[1].equals(playView.getCurrentVideo().wid) && playView.isPlayerReady());
    }
}
