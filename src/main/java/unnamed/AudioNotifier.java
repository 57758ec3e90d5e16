/*
 * Builds and refreshes the foreground notification of the audio service, with a title, a
 * play/pause toggle, a cover and previous/next buttons. attachService must run first, because the
 * service and the NotificationManager are used by every other call. startForegroundNotification
 * builds a fresh small RemoteViews each time and posts it under one fixed id. Tapping the
 * notification opens LaunchActivity, and the buttons send command intents back to the service. The
 * cover is fetched on a worker thread that the caller waits on for up to four seconds.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.audio.player.AudioService;
import com.belvilor.android.general_aged.ui.LaunchActivity;

import java.util.UUID;

public class AudioNotifier {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AudioNotifier instance;

    /**
     * One fixed id, so each startForeground call replaces the notification already shown.
     */
    private static final int NOTIFICATION_ID = 0x111;

    private AudioService service;
    private NotificationManager notificationManager;
    /**
     * bigViews is built once and then reused; smallViews is replaced on each build.
     */
    private RemoteViews bigViews;
    private RemoteViews smallViews;
    private Bitmap albumArt = null;

    public static AudioNotifier getInstance() {
        if (instance == null) {
            synchronized (AudioNotifier.class) {
                if (instance == null) {
                    instance = new AudioNotifier();
                }
            }
        }

        return instance;
    }

    public static String getNotificationRefer() {
        return "music_notice";
    }

    /**
     * Must run before the other methods, since they use service and notificationManager.
     */
    public void attachService(AudioService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification() {
        try {
            // Exceptions are caught and printed, for example when attachService has not run yet.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isServiceReady() {
        // Ready only when both the attached service and the helper's service are non-null.
        if (service != null && AudioServiceHelper.getMusicService() != null) {
            return true;
        } else {
            Logger.debug("---AudioNotifier---AudioService = null");
            return false;
        }
    }

    public void refreshNotification() {
        if (isServiceReady()) {
            // The toggle shows the pause icon while playing or loading.
            startForegroundNotification(AudioServiceHelper.getMusicService().isPlaying()
                    || AudioServiceHelper.getMusicService().isLoading());
        }
    }

    public void startForegroundNotification(boolean isPlaybackStart) {
        if (isServiceReady()) {

            service.startForeground(NOTIFICATION_ID, buildNotification(isPlaybackStart));
        }
    }

    private Notification buildNotification(boolean isPlaybackStart) {
        //通知栏跳转到前台
        Intent intent = new Intent(service, LaunchActivity.class);
        intent.putExtra("com.belvilor.android.general_aged.AUDIO_ACTION_CMD", true);
        intent.putExtra("notification_action_key", "ac_play");
        intent.putExtra("notification_refer", getNotificationRefer());
        // The playing video's wid and the video itself are added only when a video is playing.
        if (AudioServiceHelper.getMusicService().getPlayingVideo() != null) {
            intent.putExtra("notification_extra_wid", AudioServiceHelper.getMusicService().getPlayingVideo().wid);
            intent.putExtra("notification_extra", AudioServiceHelper.getMusicService().getPlayingVideo());
        }
        intent.setAction(Intent.ACTION_VIEW);
        //Clears the activities above it if already running
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code with FLAG_UPDATE_CURRENT makes each build replace the extras of the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContent(getSmallRemoteViews(isPlaybackStart))
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true);
        return builder.build();
    }

    /**
     * The layout and its button intents are built again on each call, so actions do not pile up
     * on one RemoteViews. The title, the toggle icon and the cover are then filled in.
     */
    private RemoteViews getSmallRemoteViews(boolean isPlaybackStart) {
        smallViews = new RemoteViews(service.getPackageName(), R.layout.layer_notifile_small_audio_player);
        initButtons(smallViews);
        updateViews(smallViews, isPlaybackStart);
        return smallViews;
    }

    /**
     * Built and wired only on the first call; after that, only the dynamic parts are refreshed.
     */
    private RemoteViews getBigRemoteViews(boolean isPlaybackStart) {
        if (bigViews == null) {
            bigViews = new RemoteViews(service.getPackageName(), R.layout.layer_notifile_big_audio_player);

            initButtons(bigViews);
        }
        updateViews(bigViews, isPlaybackStart);
        return bigViews;
    }

    private void initButtons(RemoteViews views) {
        views.setImageViewResource(R.id.image_view_play_last, R.drawable.left_purple_arrow);
        views.setImageViewResource(R.id.image_view_play_next, R.drawable.ic_next_notifier);

        views.setOnClickPendingIntent(R.id.image_view_play_last, createActionIntent("CMD_PREV"));
        views.setOnClickPendingIntent(R.id.image_view_play_next, createActionIntent("CMD_NEXT"));
        views.setOnClickPendingIntent(R.id.image_view_play_toggle, createActionIntent("CMD_TOGGLE"));
    }

    /**
     * Title is empty when there is no video or no title, and the artist view is always hidden.
     */
    private void updateViews(RemoteViews views, boolean isPlaybackStart) {
        final Video video = service.getPlayingVideo();
        if (video != null) {
            if (StringUtils.isNotEmpty(video.title)) {
                views.setTextViewText(R.id.text_view_name, video.title);
            } else {
                views.setTextViewText(R.id.text_view_name, "");
            }
        } else {
            views.setTextViewText(R.id.text_view_name, "");
        }
        views.setViewVisibility(R.id.text_view_artist, View.GONE);
        views.setImageViewResource(R.id.image_view_play_toggle, isPlaybackStart ? R.drawable.ic_pause_notifier
                : R.drawable.ic_play_notifier);

        // Reset so a previous video's cover is not reused when this load fails or times out.
        albumArt = null;
        if (video != null && StringUtils.isNotEmpty(video.imgUrl)) {
            try {
                // Load the cover on a separate thread, waiting at most 4 seconds
                final Bitmap[] result = new Bitmap[1];
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = ImageLoader2.getCachedBitmap(video.imgUrl);
                            if (bitmap == null) {
                                bitmap = ImageLoader2.downloadBitmap(video.imgUrl);
                            }
                            result[0] = bitmap;
                        } catch (Exception e) {
                            Logger.error(e);
                        } catch (OutOfMemoryError e) {
                            Logger.error(e);
                        }
                    }
                });
                thread.start();
                // Blocks the calling thread for at most 4 seconds. If the download is still
                // running, result[0] is still null and the app icon is shown, while the thread
                // keeps running.
                thread.join(4000);
                albumArt = result[0];
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        if (albumArt == null) {
            views.setImageViewResource(R.id.image_view_album, R.drawable.app_icon);
        } else {
            views.setImageViewBitmap(R.id.image_view_album, albumArt);
        }
    }

    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent("com.belvilor.android.general_aged.AUDIO_ACTION_CMD");
        intent.setPackage(service.getPackageName());
        intent.putExtra("CMD_NAME", action);
        // A random request code gives each command its own PendingIntent. The intents differ only
        // by extras, so with a shared code FLAG_UPDATE_CURRENT would make all buttons send the
        // same command.
        return PendingIntent.getService(service, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
