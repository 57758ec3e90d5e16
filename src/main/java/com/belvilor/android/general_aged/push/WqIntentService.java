/*
 * Receives Getui push callbacks, stores the client id for binding, and turns transmitted JSON
 * payloads into system notifications. Each payload is acknowledged to the push SDK, then parsed
 * into PushMessageContent and tagged with source 1. The message is then checked by pushId against
 * stored PushSimpleMessage records. A repeat only records a tracking event. A new id is saved
 * first and then dispatched by its type to a video, PGC, common or web notification builder. Each
 * builder reports whether it posted a notification, and only then are the shown-notification
 * helper and an "slv" tracking event called.
 */
package com.belvilor.android.general_aged.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.PushSimpleMessageDao;
import com.belvilor.android.framework.store.model.PushSimpleMessage;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.push.content.PushMessageContent;
import com.belvilor.android.general_aged.push.task.PushBindTask;

import unnamed.BuildCompat;
import unnamed.DaoManager;
import unnamed.EventTracker;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.PrefUtil;
import unnamed.PushNotifyHelper;
import unnamed.RomUtils;
import unnamed.StringUtils;

public class WqIntentService extends GTIntentService {
    /**
     * Written into every parsed message, so stored records and tracking events can tell which
     * channel delivered it.
     */
    private static final int PUSH_SOURCE_GETUI = 1;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.log("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();

        // The feedback is sent before the payload is examined, so even null or unparsable payloads
        // are acknowledged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, appid, messageId, 90001);
        Logger.log("call sendFeedbackMessage = " + (result ? "success" : "failed"));
        if (payload == null) {
            Logger.log("receiver payload = null");
        } else {
            // Decoded with the platform's default charset.
            String data = new String(payload);
            Logger.log("----- push data : " + data);
            // Content that fails to parse comes back null and is ignored after the raw data has
            // been logged.
            PushMessageContent content = JsonUtil.fromJson(data, PushMessageContent.class);
            if (content != null) {
                content.pushSource = PUSH_SOURCE_GETUI;
                handleMessage(content, context);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.log("onReceiveClientId -> " + "clientid = " + clientid);
        // The id is stored before the bind task starts. An empty id neither overwrites the stored
        // value nor triggers a bind.
        if (StringUtils.isNotEmpty(clientid)) {
            PrefUtil.putString("push_bind_cid_value", clientid);
            Logger.log("---------getui cid: " + clientid);
            new PushBindTask().start();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.log("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.log("onReceiveCommandResult -> " + cmdMessage);
    }

    protected void handleMessage(PushMessageContent pmc, Context context) {
        if (pmc != null) {
            // A pushId that already has a stored record is treated as a repeat delivery.
            PushSimpleMessage psm = DaoManager.getDao(PushSimpleMessageDao.class).findByColumn(PushSimpleMessage.class, "pushId", pmc.pushId);
            // A repeat only tracks an "snh" event with source and pushId and shows nothing, so
            // each pushId notifies at most once while its record remains.
            if (psm != null) {
                Logger.log("---------handleMessage--hit--------");
                //命中
                EventTracker.getInstance().track("snh", new String[]{"sc:" + pmc.pushSource, "pushId:" + pmc.pushId});
            } else {
                //没有命中
                psm = new PushSimpleMessage(pmc.pushId, pmc.pushSource, System.currentTimeMillis());
                // Saved before dispatch, so the id counts as seen even when its type has no case
                // or the builder shows nothing.
                DaoManager.getDao(PushSimpleMessageDao.class).save(psm);
                // refer carries the numeric type as text into the intents built below; for
                // example, type 15 gives "15".
                pmc.refer = String.valueOf(pmc.type);

                // Types without a case, such as 4, match nothing, so no notification is shown for
                // them.
                switch (pmc.type) {
                    case 0:
                        handleCommonMsgPush(pmc, context, "ac_push_common");//普通通知
                        break;

                    case 1:
                    case 23://视频push
                        // Video pushes obey the flag_push_notice setting, which counts as on when
                        // it was never stored.
                        if (PrefUtil.getBoolean("flag_push_notice", true)) {
                            handleVideoPush(pmc, context);
                        }
                        break;

                    case 2: //普通web
                        handleWebPush(pmc, context, "ac_common_web_view");
                        break;

                    case 3://UP主上传视频通知
                        handlePgcMsgPush(pmc, context);
                        break;

                    case 15://评论消息
                        handleCommonMsgPush(pmc, context, "ac_comment_me");//通知我的评论
                        break;

                    case 16:
                        handleWebPush(pmc, context, "ac_web");//web
                        break;

                    case 21:
                        handleCommonMsgPush(pmc, context, "ac_article");
                        break;

                    case 24://钱包
                        handleCommonMsgPush(pmc, context, "ac_common_wallet");
                        break;
                }
            }
        }
    }

    private void handleVideoPush(PushMessageContent pmc, Context context) {
        // Without a video id, nothing is shown or tracked.
        if (pmc.wid != null) {
            boolean hit = false;
            // On Oppo and Vivo ROMs a plain builder notification is posted instead of the
            // picture-based one.
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                hit = showOppoVivoNotification(pmc, context);
            } else {
                hit = showNotification(pmc, context);
            }

            if (hit) {
                PushNotifyHelper.onNotificationShown(context);
                EventTracker.getInstance().track("slv", new String[]{"type:" + pmc.type, "ctag:" + pmc.ctag,
                        "sc:" + pmc.pushSource, "v:" + pmc.wid, "pts:" + (StringUtils.isEmpty(pmc.ts) ? "" : pmc.ts)});

            }
        }
    }

    private void handlePgcMsgPush(PushMessageContent pmc, Context context) {
        // A PGC push needs either a video id or a pid. When both are empty, it is dropped.
        if (StringUtils.isEmpty(pmc.wid) && StringUtils.isEmpty(pmc.pid)) {
            return;
        }

        if (showPgcNotification(pmc, context)) {
            PushNotifyHelper.onNotificationShown(context);
            // ntype is "video" when wid is set and "qudan" otherwise, and in that case v carries
            // pid instead of wid.
            EventTracker.getInstance().track("slv", new String[]{"sc:" + pmc.pushSource, "type:" + pmc.type,
                    "ctag:" + pmc.ctag, "ntype:" + (StringUtils.isNotEmpty(pmc.wid) ? "video" : "qudan"),
                    "v:" + (StringUtils.isEmpty(pmc.wid) ? pmc.pid : pmc.wid), "pts:" + (StringUtils.isEmpty(pmc.ts) ? "" : pmc.ts)});
        }
    }

    private void handleCommonMsgPush(PushMessageContent pmc, Context context, String activity) {
        if (showCommonNotification(pmc, activity, context)) {
            PushNotifyHelper.onNotificationShown(context);
            EventTracker.getInstance().track("slv", new String[]{"type:" + pmc.type, "ctag:" + pmc.ctag, "pts:" + (StringUtils.isEmpty(pmc.ts) ? "" : pmc.ts),
                    "sc:" + pmc.pushSource});
        }
    }

    private void handleWebPush(PushMessageContent pmc, Context context, String activity) {
        if (showWebNotification(pmc, activity, context)) {
            PushNotifyHelper.onNotificationShown(context);
            EventTracker.getInstance().track("slv", new String[]{"type:" + pmc.type, "ctag:" + pmc.ctag, "pts:" + (StringUtils.isEmpty(pmc.ts) ? "" : pmc.ts),
                    "sc:" + pmc.pushSource});
        }
    }


    private Notification getNotification(CharSequence title, CharSequence desc, CharSequence tickerText,
                                         PendingIntent intent) {
        // Built on the application instance, not on the context passed to the callers.
        Notification.Builder ntBuilder = new Notification.Builder(Application.getInstance());
        ntBuilder.setSmallIcon(R.drawable.app_icon);
        ntBuilder.setTicker(tickerText);
        ntBuilder.setWhen(System.currentTimeMillis());
        ntBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        ntBuilder.setAutoCancel(true);
        if (title != null)
            ntBuilder.setContentTitle(title);
        if (desc != null)
            ntBuilder.setContentText(desc);
        ntBuilder.setContentIntent(intent);
        // build() exists from API 16; older releases use the deprecated getNotification().
        return BuildCompat.isJellyBeanOrLater() ? ntBuilder.build() : ntBuilder.getNotification();
    }

    /**
     * 创建视频通知
     */
    private boolean showNotification(PushMessageContent pmc, Context context) {
        boolean result = true;

        Notification notification = null;
        try {
            //BigPicture
            if (Build.VERSION.SDK_INT >= 16) {
                // API 16 and later try a big-picture style, while older releases use a custom
                // view. If either returns null, a text-only notification is built below and a
                // pnpv_nopic event is tracked.
                notification = NotificationHelper.buildBigPictureNotification(context, pmc);
            } else {
                notification = NotificationHelper.buildCustomViewNotification(context, pmc);
            }
            if (notification == null) {
                notification = NotificationHelper.buildSimpleNotification(context, pmc);
                EventTracker.getInstance().track("slv", new String[]{"v:" + pmc.wid, "sc:" + pmc.pushSource, "type:pnpv_nopic",
                        "ctag:" + pmc.ctag, "pts:" + pmc.ts});
            }
        } catch (Exception e) {
            // An exception thrown before a notification is assigned leaves it null, so the method
            // returns false and its caller skips tracking.
            Logger.log(e);
        }

        //notify
        if (notification == null) {
            result = false;
        } else {
            long time = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current millisecond time with its first four digits removed. For
            // example, 1234567890123 leaves "567890123", which is parsed as 567890123 and fits in
            // an int. This way, pushes arriving at different moments get separate entries.
            notificationManager.notify(Integer.parseInt(String.valueOf(time).substring(4, String.valueOf(time).length())), notification);
            result = true;
            // Reached only on the posting path; when no notification was built, it is not called.
            NotificationHelper.clearNotifyBitmap();
        }
        return result;
    }

    private boolean showOppoVivoNotification(PushMessageContent pmc, Context context) {

        // The title prefers the embedded video's title over the top-level one. An empty desc
        // becomes null, so no content text is set.
        Notification mNotify = getNotification(
                pmc.notifyVideo == null ? pmc.title
                        : pmc.notifyVideo.title,
                (StringUtils
                        .isNotEmpty(pmc.desc) ? pmc.desc
                        : null),
                context.getResources().getString(R.string.app_name),
                NotificationHelper.createPlayIntent(pmc, "ac_play", pmc.refer)
        );

        long time = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Here the id drops the first five digits, so 1234567890123 gives 67890123. This path
        // always reports success.
        notificationManager.notify(Integer.parseInt(String.valueOf(time).substring(5)), mNotify);
        return true;
    }

    /**
     * 显示PGC通知信息
     */
    @SuppressWarnings("deprecation")
    private boolean showPgcNotification(PushMessageContent pmc, Context context) {
        boolean succ = true;
        try {
            // Uses the deprecated constructor and direct field assignments with a custom
            // RemoteViews layout, which is why the deprecation warning is suppressed.
            Notification notification = new Notification(R.drawable.app_icon, context.getResources().getString(R.string.app_name),
                    System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.include_notification);
            remoteView.setTextViewText(R.id.notification_text, pmc.title);
            // The secondary text view is forced visible and reused to show the app name.
            remoteView.setViewVisibility(R.id.notification_cached, View.VISIBLE);
            remoteView.setTextViewText(R.id.notification_cached, context.getResources().getString(R.string.app_name));
            notification.contentView = remoteView;//设置notificationView
            PendingIntent contentIntent = NotificationHelper.createPlayIntent(pmc, "ac_pgc_msg", pmc.refer);
            notification.contentIntent = contentIntent;
            NotificationManager mNotificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);//初始化notificationManager
            long time = System.currentTimeMillis();
            mNotificationManager.notify(Integer.parseInt(String.valueOf(time).substring(5)), notification);
            succ = true;
        } catch (Exception e) {
            Logger.log(e);
            succ = false;
        }
        return succ;
    }

    /**
     * 通用消息Notification
     */
    private boolean showCommonNotification(PushMessageContent pmc, String activity, Context context) {
        String title = pmc.title;
        // The title doubles as the ticker text.
        Notification mNotify = getNotification(title, pmc.desc, title, NotificationHelper.createDataIntent(pmc, activity, pmc.refer));
        long time = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.parseInt(String.valueOf(time).substring(5)), mNotify);
        return true;
    }

    /**
     * 通用消息Notification
     */
    private boolean showWebNotification(PushMessageContent pmc, String activity, Context context) {
        String title = pmc.title;
        // An empty activity key falls back to ac_web; both callers in this class pass non-empty
        // keys.
        if (StringUtils.isEmpty(activity)) {
            activity = "ac_web";
        }
        Notification mNotify = getNotification(title, pmc.desc, title, NotificationHelper.createMsgIntent(pmc, activity));
        long time = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Integer.parseInt(String.valueOf(time).substring(5)), mNotify);
        return true;
    }
}
