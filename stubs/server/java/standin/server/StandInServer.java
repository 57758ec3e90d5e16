/*
 * Stand-in for the app's backend, which cannot be had: the API host (unnamed.ApiUrls
 * getApiHost()) and the hosts beside it (feedback, op, static, image, stat, wap, update, m), all
 * served by one local HTTP server on 127.0.0.1. Each answer is computed from the seed data
 * (stubs/server/seed.json) and from what the app posted since the start (kept in memory). The
 * common params uid (or sid for a guest) name the user; the signature ak is not checked. Replies
 * are bare JSON objects as the app's content classes read them; a request that names an unknown
 * uid gets 401, an unknown path 404.
 *
 * Start: java -cp target/test-classes:<gson jar> standin.server.StandInServer [port [seed.json]]
 * It prints the base URL; appPrefs() lists the app's host prefs that point the app at it.
 */
package standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    /** Path prefix given to the stat host, so any event upload path lands in the event log. */
    static final String STAT_PREFIX = "stat/";

    private final HttpServer http;
    private final Api api;
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());

    private StandInServer(int port, JsonObject seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port with the default seed (relative to the project directory). */
    public static StandInServer start() throws IOException {
        return start(0, Paths.get(DEFAULT_SEED));
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        return new StandInServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("stand-in server on " + server.baseUrl() + " (port " + server.port() + ")");
        for (Map.Entry<String, String> e : server.appPrefs().entrySet()) {
            System.out.println("  pref " + e.getKey() + " = " + e.getValue());
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return api.base;
    }

    /** The app's prefs that ApiUrls reads its hosts (WeChat's account service's too) from, pointing at this server. */
    public Map<String, String> appPrefs() {
        Map<String, String> prefs = new LinkedHashMap<String, String>();
        for (String key : new String[]{"url_waqu_api", "url_feedback_api", "url_op_api", "url_static_api",
                "url_img_api", "url_picstat_api", "url_app_update_api", "url_m_api", "url_wap_api", "url_wx_api"}) {
            prefs.put(key, baseUrl());
        }
        prefs.put("url_stat_api", baseUrl() + STAT_PREFIX);
        prefs.put("app_common_host", "online");
        return prefs;
    }

    /** Requests received so far, oldest first. */
    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<Req>(requests);
        }
    }

    /** Events the app uploaded to the stat host, oldest first. */
    public List<JsonObject> events() {
        return api.events();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex);
            requests.add(req);
            reply = api.answer(req);
        } catch (HttpError e) {
            reply = Reply.status(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** An answer other than 200 OK, thrown by the endpoints. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        private Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        private Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply png(byte[] body) {
            return new Reply(200, "image/png", body);
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(e));
        }

        /** A page of the seed's "pages": its body, whose buttons call the app's window.waqubridge. */
        static Reply html(String body) {
            return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>");
        }

        static Reply status(int code, String message) {
            return new Reply(code, "text/plain; charset=utf-8", message == null ? "" : message);
        }
    }

    /** One request: its path (no leading slash, '//' folded), query + form params and uploaded files. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final String body;

        private Req(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        static Req read(HttpExchange ex) throws IOException {
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            java.net.URI uri = ex.getRequestURI();
            String path = uri.getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Req req = new Req(ex.getRequestMethod(), path,
                    type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8));
            req.parseForm(uri.getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                req.parseForm(req.body);
            } else if (type.startsWith("multipart/form-data")) {
                req.parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
            }
            return req;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** Fields go to params, file parts (those with a filename) to files. */
        private void parseMultipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                String name = attr(head, "name");
                if (attr(head, "filename") != null) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
