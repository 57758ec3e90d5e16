package com.belvilor.android.general_aged.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CategoryContent;
import com.belvilor.android.general_aged.ui.UserRecommendActivity;
import com.belvilor.android.general_aged.ui.extendviews.LoadStatusView;
import com.belvilor.android.general_aged.ui.widget.wqrecycler.WqRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import unnamed.ApiUrls;
import unnamed.CardRecyclerAdapter;
import unnamed.CategoryStore;
import unnamed.Prefs;
import unnamed.StandIn;

/** The home tab's feed (UserRecommendActivity's first category page) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecomFragmentTest {

    private static HomeRecomFragment shownPage(UserRecommendActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeRecomFragment && f.getView() != null) {
                return (HomeRecomFragment) f;
            }
        }
        return null;
    }

    private static int cards(UserRecommendActivity activity) {
        HomeRecomFragment page = shownPage(activity);
        if (page == null) {
            return -1;
        }
        WqRecyclerView list = (WqRecyclerView) page.getView().findViewById(R.id.home_list);
        return ((CardRecyclerAdapter) list.getRecyclerView().getAdapter()).getOriginalItemCount();
    }

    private static StandInServer.Req lastFeedRequest(StandInServer server) {
        List<StandInServer.Req> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.startsWith("v4/recommv5/")) {
                return requests.get(i);
            }
        }
        return null;
    }

    private static void usePrefs(StandInServer server) {
        for (Map.Entry<String, String> e : server.appPrefs().entrySet()) {
            Prefs.putString(e.getKey(), e.getValue());
        }
        ApiUrls.instance = null;
    }

    @Test
    public void homeTabShowsTheRecommendedCardsWithBanners() {
        StandInServer server = StandIn.use();
        UserRecommendActivity activity = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        StandIn.idleUntil(() -> cards(activity) > 0);

        StandInServer.Req request = lastFeedRequest(server);
        assertEquals("v4/recommv5/recommHome.json", request.path);
        assertEquals("2", request.get("cid"));
        assertEquals("20", request.get("size"));
        WqRecyclerView list = (WqRecyclerView) shownPage(activity).getView().findViewById(R.id.home_list);
        CardRecyclerAdapter adapter = (CardRecyclerAdapter) list.getRecyclerView().getAdapter();
        assertEquals(8, adapter.getOriginalItemCount());
        assertEquals("v", adapter.getItem(0).ct);
        assertEquals(1, adapter.getHeaderCount());
    }

    @Test
    public void nextPageStartsAtLastPosAndRefreshReplacesTheList() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray videos = seed.getAsJsonArray("videos");
        for (int i = 0; i < 17; i++) {
            JsonObject copy = videos.get(i % 8).getAsJsonObject().deepCopy();
            copy.addProperty("wid", "extra" + i);
            videos.add(copy);
        }
        File seedFile = File.createTempFile("seed", ".json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer server = StandInServer.start(0, seedFile.toPath());
        try {
            usePrefs(server);
            UserRecommendActivity activity = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
            StandIn.idleUntil(() -> cards(activity) == 20);

            shownPage(activity).onLoadMore();
            StandIn.idleUntil(() -> cards(activity) == 25);
            assertEquals("20", lastFeedRequest(server).get("start"));

            int before = server.requests().size();
            shownPage(activity).onRefresh();
            StandIn.idleUntil(() -> server.requests().size() > before && cards(activity) == 20);
            assertFalse(lastFeedRequest(server).params.containsKey("start"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedFirstLoadShowsTheErrorAndItsRetryLoads() throws Exception {
        StandIn.use();
        CategoryStore.saveCategories(Collections.singletonList(CategoryContent.getCategoryByType("2")));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Prefs.putString("url_waqu_api", "http://127.0.0.1:" + closedPort + "/");
        ApiUrls.instance = null;
        UserRecommendActivity activity = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        StandIn.idleUntil(() -> shownPage(activity) != null && ((LoadStatusView) shownPage(activity).getView()
                .findViewById(R.id.lsv_context)).getLoadStatus() == LoadStatusView.Status.DATA_ERROR);

        StandIn.use();
        View retry = shownPage(activity).getView().findViewById(R.id.tv_load_status_do);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        StandIn.idleUntil(() -> cards(activity) > 0);
        assertEquals(8, cards(activity));
    }
}
