/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which is not served.
 * No push server is reached. initialize() hands out a client id for this install and, once an
 * intent service is registered, delivers it to that service; deliverMessage() hands a payload to
 * the registered service as if it had been pushed. Feedback reports are accepted and dropped.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<?> intentService;
    private boolean clientIdDelivered;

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
    }

    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
        deliverClientId(context);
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

    private static boolean start(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException e) {
            // background start not allowed right now: the real SDK would retry later
            return false;
        }
    }
}
