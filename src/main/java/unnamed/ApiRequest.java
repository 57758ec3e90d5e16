package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call to the backend. Method 0 is a GET whose params are already in the URL from
 * {@link #generalUrl()}; method 1 is a POST that sends {@link #getPostParams()} as a form.
 * onPreExecute runs on the calling thread, the request on a worker thread, and then exactly one of
 * onSuccess, onError or onAuthFailure on the main thread. A 2xx reply that is not the expected JSON
 * reaches onSuccess as null.
 */
public abstract class ApiRequest<T> {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-request");
        t.setDaemon(true);
        return t;
    });

    protected abstract String generalUrl();

    protected abstract void onSuccess(T result);

    protected abstract void onError(int errorCode, ApiError error);

    /** 401 and 403 replies: the server did not accept the session. */
    protected abstract void onAuthFailure(int errorCode);

    protected ArrayMap<String, String> getPostParams() {
        return null;
    }

    protected void onPreExecute() {
    }

    protected int getTimeOutMs() {
        return 10000;
    }

    /** A request that could not reach the server is tried once more unless this returns false. */
    protected boolean needRetry() {
        return true;
    }

    public void start(Class<T> clazz) {
        start(METHOD_GET, clazz);
    }

    public void start(int method, Class<T> clazz) {
        run(method, clazz, null);
    }

    /** Parses a 2xx body on the worker thread. */
    Object parse(String body, Class<?> clazz) {
        return JsonUtil.fromJson(body, clazz);
    }

    void run(final int method, final Class<?> clazz, final Map<String, File> files) {
        onPreExecute();
        final String url = generalUrl();
        final ArrayMap<String, String> form = method == METHOD_POST ? getPostParams() : null;
        final int timeout = getTimeOutMs();
        final boolean retry = needRetry();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    String[] reply = send(url, method, form, files, timeout);
                    if (reply == null && retry) {
                        reply = send(url, method, form, files, timeout);
                    }
                    code = reply == null ? -1 : Integer.parseInt(reply[0]);
                    body = reply == null ? "network error: " + url : reply[1];
                } catch (Exception e) {
                    code = -1;
                    body = String.valueOf(e);
                }
                final Object result = code >= 200 && code < 300 ? parse(body, clazz) : null;
                final int status = code;
                final String text = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(status, text, result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(int code, String body, Object result) {
        if (code == 401 || code == 403) {
            onAuthFailure(code);
        } else if (code < 200 || code >= 300) {
            onError(code, new ApiError(code, body));
        } else {
            onSuccess((T) result);
        }
    }

    /** Returns {status, body}, or null when the server could not be reached. */
    private static String[] send(String url, int method, Map<String, String> form, Map<String, File> files,
                                 int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (method == METHOD_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] content;
                if (files != null) {
                    String boundary = "----ApiRequest" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    content = multipart(boundary, form, files);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    content = formBody(form).getBytes("UTF-8");
                }
                conn.setFixedLengthStreamingMode(content.length);
                OutputStream out = conn.getOutputStream();
                out.write(content);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new String[]{String.valueOf(code), in == null ? "" : new String(readAll(in), "UTF-8")};
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String formBody(Map<String, String> form) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] multipart(String boundary, Map<String, String> form, Map<String, File> files)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(e.getValue());
            out.write(readAll(in));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
