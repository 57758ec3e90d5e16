package com.belvilor.android.general_aged.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.extendviews.CacheStatusView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import standin.server.StandInServer;

import unnamed.CacheManager;
import unnamed.CacheUtils;
import unnamed.DbMigration;
import unnamed.StandIn;

/** The automatic offline cache: its switch, a pull of the feed's videos into storage, the offline list. */
@RunWith(RobolectricTestRunner.class)
public class ZeroFlowActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.use();
        DbMigration.migrate();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Intent startedPull() {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (ZeromDownloadService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static int feedPosts() {
        int n = 0;
        for (StandInServer.Req r : StandIn.use().requests()) {
            n += "POST".equals(r.method) && "v4/recommv5/homeVideo.json".equals(r.path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void switchedOnPullStoresTheFeedsVideosAndTheOfflineListShowsThem() throws Exception {
        ZeroFlowActivity activity = Robolectric.buildActivity(ZeroFlowActivity.class).setup().get();
        ListView list = StandIn.find(activity.findViewById(R.id.v_view_pager), ListView.class);
        int feedsBefore = feedPosts();

        // switched off, a pull (as the main tab's) asks for no feed videos: one feed request in all
        CacheManager.getInstance().triggerPull();

        StandIn.find(list, CacheStatusView.class).findViewById(R.id.tv_status_do).performClick();
        Intent[] pull = new Intent[1];
        StandIn.idleUntil(() -> pull[0] != null || (pull[0] = startedPull()) != null);
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(ZeromDownloadService.class, pull[0]).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, pull[0]));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        JsonArray cards = JsonParser.parseString(StandIn.fetch("v4/recommv5/homeVideo.json?sid=s1"))
                .getAsJsonObject().getAsJsonArray("cards");
        Set<String> pulled = new HashSet<String>();
        Set<String> listed = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            String wid = cards.get(i).getAsJsonObject().getAsJsonObject("video").get("wid").getAsString();
            String media = new String(Files.readAllBytes(CacheUtils.getCachedFile(wid).toPath()), StandardCharsets.UTF_8);
            assertTrue(media.startsWith("standin media " + wid));
            pulled.add(wid);
        }
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            listed.add(((Video) list.getAdapter().getItem(i)).wid);
        }
        assertEquals(pulled, listed);
        assertEquals(feedsBefore + 1, feedPosts());
    }
}
