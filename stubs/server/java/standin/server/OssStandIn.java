/*
 * Stand-in for the storage service the app uploads videos to (the Aliyun OSS multipart upload
 * the OSS SDK speaks): HTTPS on 127.0.0.1, named localhost, with a certificate made at start.
 * Initiate, upload part, list parts (resume), complete (the x-oss-callback is posted to its
 * callbackUrl and that answer is returned, as OSS does) and abort.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

public class OssStandIn {

    private static final String PASS = "standin";

    private final ServerSocket server;
    private final File keyStore;
    private final AtomicInteger ids = new AtomicInteger();
    /** Open uploads: uploadId → part number → bytes. */
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<String, TreeMap<Integer, byte[]>>();
    /** Finished objects by request path. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger parts = new AtomicInteger();
    private final AtomicInteger aborts = new AtomicInteger();

    private OssStandIn() throws Exception {
        keyStore = File.createTempFile("oss-standin", ".p12");
        keyStore.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASS, "-keypass", PASS).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "oss-standin");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * One request per connection (answered with Connection: close). A hand-made HTTP/1.1 loop:
     * the JDK's HttpServer renames response headers ("Content-type"), which the SDK reads by
     * their exact names.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new java.io.BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("Content-Length", "0"))];
            for (int off = 0, n; off < body.length && (n = in.read(body, off, body.length - off)) > 0; off += n) {
            }
            Reply reply = handle(line[0], java.net.URI.create(line[1]), headers, body);
            byte[] out = reply.text.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + reply.code + " OK\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + out.length
                    + "\r\nx-oss-request-id: standin\r\n" + (reply.etag == null ? "" : "ETag: " + reply.etag + "\r\n")
                    + "Connection: close\r\n\r\n";
            OutputStream os = s.getOutputStream();
            os.write(head.getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private static final class Reply {
        final int code;
        final String type;
        final String text;
        String etag;

        Reply(int code, String type, String text) {
            this.code = code;
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Starts the service and makes this JVM trust its certificate (default trust store). The SDK
     * checks host names with the default HostnameVerifier, which on a JVM refuses every name; it
     * gets the certificate check a device does.
     */
    public static OssStandIn start() throws Exception {
        OssStandIn oss = new OssStandIn();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        System.setProperty("javax.net.ssl.trustStore", oss.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        return oss;
    }

    private static OssStandIn shared;

    /** The one service the app server's upload/create.json points at, started on first use. */
    public static synchronized OssStandIn shared() {
        if (shared == null) {
            try {
                shared = start();
                shared.keyStore.deleteOnExit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /**
     * host:port, as STSData.getHost() hands it to the client after the bucket label. A name, not
     * the IP: the SDK refuses an https endpoint with an IP; to it localhost is a CNAME (/{key}).
     */
    public String host() {
        return "localhost:" + server.getLocalPort();
    }

    /** The stored object whose path ends with key (path-style /{bucket}/{key} or plain /{key}). */
    public byte[] object(String key) {
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            if (e.getKey().endsWith(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    public int partsReceived() {
        return parts.get();
    }

    public int aborts() {
        return aborts.get();
    }

    public int openUploads() {
        return uploads.size();
    }

    public void stop() throws IOException {
        server.close();
        if (keyStore.getPath().equals(System.getProperty("javax.net.ssl.trustStore"))) {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
        keyStore.delete();
    }

    private Reply handle(String method, java.net.URI uri, Map<String, String> headers, byte[] body) throws IOException {
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        Map<String, String> q = new TreeMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = java.net.URLDecoder.decode(uri.getRawPath(), "UTF-8").replaceFirst("^/", "");
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        String id = q.get("uploadId");
        TreeMap<Integer, byte[]> upload = id == null ? null : uploads.get(id);
        if (id != null && upload == null) {
            return new Reply(404, "application/xml", error("NoSuchUpload"));
        } else if ("POST".equals(method) && q.containsKey("uploads")) {
            String newId = "up" + ids.incrementAndGet();
            uploads.put(newId, new TreeMap<Integer, byte[]>());
            return new Reply(200, "application/xml", "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + newId + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("PUT".equals(method) && upload != null) {
            synchronized (upload) {
                upload.put(Integer.parseInt(q.get("partNumber")), body);
            }
            parts.incrementAndGet();
            Reply reply = new Reply(200, "application/xml", "");
            reply.etag = etag(body);
            return reply;
        } else if ("GET".equals(method) && upload != null) {
            StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
            synchronized (upload) {
                for (Map.Entry<Integer, byte[]> e : upload.entrySet()) {
                    xml.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><ETag>").append(etag(e.getValue()))
                            .append("</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
                }
            }
            return new Reply(200, "application/xml", xml.append("</ListPartsResult>").toString());
        } else if ("POST".equals(method) && upload != null) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            synchronized (upload) {
                for (byte[] part : upload.values()) {
                    file.write(part);
                }
            }
            uploads.remove(id);
            objects.put(path, file.toByteArray());
            String callback = headers.get("x-oss-callback");
            if (callback == null) {
                return new Reply(200, "application/xml", "<CompleteMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><ETag>" + etag(file.toByteArray()) + "</ETag></CompleteMultipartUploadResult>");
            } else {
                JsonObject cb = JsonParser.parseString(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8)).getAsJsonObject();
                return new Reply(200, "application/json", post(cb.get("callbackUrl").getAsString(), cb.get("callbackBody").getAsString()));
            }
        } else if ("DELETE".equals(method) && upload != null) {
            uploads.remove(id);
            aborts.incrementAndGet();
            return new Reply(204, "application/xml", "");
        } else {
            return new Reply(400, "application/xml", error("InvalidRequest"));
        }
    }

    /** The storage's call to the app's server, as OSS makes it after a completed upload. */
    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static String etag(byte[] data) {
        return "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "-" + data.length + "\"";
    }

    private static String error(String code) {
        return "<Error><Code>" + code + "</Code><Message>" + code + "</Message></Error>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
