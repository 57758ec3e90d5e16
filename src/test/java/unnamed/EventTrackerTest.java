package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class EventTrackerTest {

    private HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /** Status codes the stat host answers with, in turn; 200 once these are used up. */
    private final int[] answers = {500};
    private final AtomicInteger calls = new AtomicInteger();

    @Before
    public void startStatHost() throws Exception {
        // Events that earlier tests tracked would otherwise ride along in this test's batches.
        ReflectionHelpers.setStaticField(EventTracker.class, "instance", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            int n = calls.getAndIncrement();
            exchange.sendResponseHeaders(n < answers.length ? answers[n] : 200, -1);
            exchange.close();
        });
        server.start();
        Prefs.putString("url_stat_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static JSONArray events(String request) throws Exception {
        assertEquals("POST", request.substring(0, 4));
        return new JSONObject(request.substring(5)).getJSONArray("events");
    }

    @Test
    public void aBatchTheStatHostRefusesIsSentAgainWithTheNextOne() throws Exception {
        EventTracker tracker = EventTracker.getInstance();
        tracker.trackEvent("likv", "wid:w1", "type:1");
        tracker.logPageView(new String[]{"refer:pzerom"});
        tracker.flush();
        assertEquals(2, events(bodies.poll(10, TimeUnit.SECONDS)).length());

        tracker.track("uaod");
        Thread.sleep(500);
        tracker.flush();
        JSONArray sent = events(bodies.poll(10, TimeUnit.SECONDS));
        assertEquals(3, sent.length());
        assertEquals("likv", sent.getJSONObject(0).getString("name"));
        assertEquals("type:1", sent.getJSONObject(0).getJSONArray("data").getString(1));
        assertEquals(EventTracker.EVENT_PAGE_VIEW, sent.getJSONObject(1).getString("name"));
        assertEquals("uaod", sent.getJSONObject(2).getString("name"));

        tracker.flush();
        assertNull(bodies.poll(500, TimeUnit.MILLISECONDS));
    }
}
