package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper for endpoints the stand-in server does not serve yet: a local HTTP server that
 * answers each path (or "path@start" for a page from start) with a set JSON reply and keeps the
 * requests (path?query, then the form body). Creating one points the app's API host at it.
 */
public final class ReplyServer {

    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public ReplyServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            requests.add(path + "?" + exchange.getRequestURI().getRawQuery() + " " + body.toString("UTF-8"));
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            String start = query.replaceAll("^(.*&)?start=([^&]*).*$|.*", "$2");
            String reply = replies.containsKey(path + "@" + start) ? replies.get(path + "@" + start) : replies.get(path);
            byte[] out = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        for (String key : new String[]{"url_waqu_api", "url_wap_api", "url_op_api", "url_stat_api"}) {
            Prefs.putString(key, base);
        }
        Prefs.putString("app_common_host", "online");
        ApiUrls.instance = null;
    }

    /** The last request whose path starts with prefix, or null. */
    public String last(String prefix) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).startsWith(prefix)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
