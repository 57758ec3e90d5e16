/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which is not served: a small
 * push client. initialize() hands out a client id for this install and, once an intent service is
 * registered, delivers it to that service. While a push host is set (the stand-in's own setting:
 * key "host" of the "getui_standin" SharedPreferences, a base URL such as the stand-in server's),
 * a background thread asks it every few seconds for the messages queued for the client id
 * (GET <host>getui/pull.json?cid=..., answering {"messages":[{"taskId","messageId","payload"}]})
 * and hands each to the intent service on the main thread, as deliverMessage() does. Without a
 * host nothing is fetched. Feedback reports are accepted and dropped.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final long POLL_MS = 3000;

    private String clientId;
    private Class<?> intentService;
    private boolean clientIdDelivered;
    private volatile Context appContext;
    private String host;
    private Thread poller;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        if (clientId == null) {
            SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
            clientId = sp.getString("cid", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("cid", clientId).apply();
            }
        }
        deliverClientId(context);
        connect(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
        deliverClientId(context);
        connect(context);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    /** Hands a pushed message to the registered intent service; false when none is registered. */
    public synchronized boolean deliverMessage(Context context, String taskId, String messageId, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        return start(context, new Intent(context, intentService).putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private void deliverClientId(Context context) {
        if (clientId != null && intentService != null && !clientIdDelivered) {
            clientIdDelivered = start(context, new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /** Takes the current push host setting and starts the fetching thread once there is one. */
    private void connect(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        host = appContext.getSharedPreferences("getui_standin", Context.MODE_PRIVATE).getString("host", null);
        if (poller == null && host != null && clientId != null && intentService != null) {
            poller = new Thread(this::poll, "getui-standin");
            poller.setDaemon(true);
            poller.start();
        }
    }

    private void poll() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            try {
                String url = pullUrl();
                JSONArray messages = url == null ? new JSONArray() : new JSONObject(fetch(url)).getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    main.post(() -> deliverMessage(appContext, m.optString("taskId"), m.optString("messageId"),
                            m.optString("payload").getBytes(StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                // host unreachable or a bad answer: try again on the next round
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized String pullUrl() throws Exception {
        return host == null ? null : host + "getui/pull.json?cid=" + URLEncoder.encode(clientId, "UTF-8");
    }

    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException e) {
            // background start not allowed right now: the real SDK would retry later
            return false;
        }
    }
}
