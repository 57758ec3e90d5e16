package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Statistics events: a name plus "key:value" strings. Events are kept in memory and sent in one
 * batch by flush(), as a JSON POST to the stat host (ApiUrls.getStatUrl()):
 * {"params":{common parameters from the listener}, "events":[{"name":..,"ts":..,"data":["k:v",..]}]}.
 * A batch that cannot be sent is kept for the next flush. The other names of track (addEvent,
 * onEvent, trackPage, logPageView, ...) are kept for their callers and hand on to it.
 */
public class EventTracker {

    /** Supplies the common parameters of each batch (StatsParams). */
    public interface Listener {
        Map<String, String> getParams();
    }

    /** The name under which page views are tracked. */
    static final String EVENT_PAGE_VIEW = "pv";

    private static EventTracker instance;

    private final List<JSONObject> pending = new ArrayList<>();
    private Listener listener;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void track(String name, String... params) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("ts", System.currentTimeMillis());
            JSONArray data = new JSONArray();
            if (params != null) {
                for (String p : params) {
                    data.put(p);
                }
            }
            event.put("data", data);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return;
        }
        synchronized (pending) {
            pending.add(event);
        }
    }

    /** A page view, with the page's "refer:..", "source:.." etc. */
    public void track(String[] params) {
        track(EVENT_PAGE_VIEW, params);
    }

    public void trackEvent(String name, String... params) {
        track(name, params);
    }

    public void addEvent(String name, String[] params) {
        track(name, params);
    }

    public void onEvent(String name, String[] params) {
        track(name, params);
    }

    public void sendEvent(String name, String[] params) {
        track(name, params);
    }

    public void logEvent(String name, String[] params) {
        track(name, params);
    }

    public void trackPage(String[] params) {
        track(params);
    }

    public void trackPageView(String[] params) {
        track(params);
    }

    public void logPageView(String[] params) {
        track(params);
    }

    public void logShow(String[] params) {
        track(params);
    }

    /** Sends all kept events in one batch on a worker thread; nothing is sent when none are kept. */
    public void flush() {
        final List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        final Listener params = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!send(batch, params)) {
                    synchronized (pending) {
                        pending.addAll(0, batch);
                    }
                }
            }
        }, "EventTracker-flush").start();
    }

    private boolean send(List<JSONObject> batch, Listener params) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            JSONObject common = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                    common.put(e.getKey(), e.getValue());
                }
            }
            body.put("params", common);
            body.put("events", new JSONArray(batch));
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(ApiUrls.getInstance().getStatUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
