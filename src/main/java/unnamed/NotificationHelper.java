/*
 * Builds the app's status-bar notifications for pushed videos and finished uploads, and clears
 * leftover ones. Each build method assembles a Notification, fills a RemoteViews layout through
 * one of the create...RemoteViews helpers, and attaches a PendingIntent from one of the
 * create...Intent helpers that opens LaunchActivity with the push or upload data as extras. The
 * two image push builders fetch the picture on a worker thread and return a notification only when
 * the static notifyBitmap is non-null after a bounded wait. They reset that field first, so their
 * calls must not overlap. The static requestCode counter is shared by every intent factory.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.UploadingVideo;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.push.content.PushMessageContent;
import com.belvilor.android.general_aged.ui.LaunchActivity;

/**
 * 通知栏的辅助类
 */
public class NotificationHelper {

	/**
	 * Intent extra keys written by the intent factories below; the side that reads the intent must
	 * use the same strings.
	 */
	public static final String extraMsgId = "notification_extra_msg_id";
	public static final String extraMsg = "notification_extra_msg";
	public static final String extra = "notification_extra";
	public static final String extraWid = "notification_extra_wid";
	public static final String extraPid = "notification_extra_pid";
	public static final String extraDataId = "notification_extra_dataid";
	public static final String refer = "notification_refer";
	public static final String ctag = "notification_ctag";
	public static final String actionKey = "notification_action_key";
	public static final String extraUid = "notification_extra_uid";
	public static final String ts = "notification_ts";
	
	/**
	 * Values passed as actionKey; among this class's own builders only acPlay and acUpload are
	 * used.
	 */
	public static final String acPlay = "ac_play";
	public static final String acUpload = "ac_upload";
	public static final String acPgcMsg = "ac_pgc_msg";//pgc消息
	public static final String acPushCommon = "ac_push_common";
	public static final String acChatContent = "ac_chat_content";//私聊推送消息
	public static final String acCommentMe = "ac_comment_me";
	public static final String acWeb = "ac_web";
	public static final String acArticle = "ac_article";
	public static final String acCommonWebView = "ac_common_web_view";
	public static final String acCommonWallet = "ac_common_wallet";
	
	/**
	 * Shared by the push builders below. Worker threads write it, and the caller reads it after join()
	 * to decide whether a notification is returned.
	 */
	public static Bitmap notifyBitmap = null;
	
	/**
	 * Incremented on every PendingIntent creation so each one gets its own request code.
	 * PendingIntents that differ only in extras are otherwise matched as the same, and
	 * FLAG_UPDATE_CURRENT would then overwrite the extras of an earlier notification.
	 */
	public static int requestCode = 0;

	/**
	 * Tap intent for a video push. It carries the video, pid, wid, ctag and timestamp of the push,
	 * plus the action key and referrer. extraMsgId is the current time in milliseconds as a
	 * string, so two intents built in the same millisecond share it.
	 */
	public static PendingIntent createPlayIntent(final PushMessageContent content, String key, String from) {
		Intent intent = new Intent();
		intent.setClass(Application.getContext(), LaunchActivity.class);
		intent.putExtra(extraMsgId, String.valueOf(System.currentTimeMillis()));
		intent.putExtra(refer, from);
		intent.putExtra(actionKey, key);
		intent.putExtra(ctag, content.ctag);
		intent.putExtra(extraPid, content.pid);
		intent.putExtra(extra, content.notifyVideo);
		intent.putExtra(extraWid, content.wid);
		intent.putExtra(ts, content.ts);
		return PendingIntent.getActivity(Application.getContext(), requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Variant for data pushes that sends dataId instead of the video fields.
	 */
	public static PendingIntent createDataIntent(final PushMessageContent content, String key, String from) {
		Intent intent = new Intent();
		intent.setClass(Application.getContext(), LaunchActivity.class);
		intent.putExtra(extraMsgId, String.valueOf(System.currentTimeMillis()));
		intent.putExtra(extraDataId, content.dataId);
		intent.putExtra(refer, from);
		intent.putExtra(actionKey, key);
		intent.putExtra(ctag, content.ctag);
		intent.putExtra(ts, content.ts);
		return PendingIntent.getActivity(Application.getContext(), requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * FLAG_ONE_SHOT lets this intent be sent only once; of the video, only the uid goes along.
	 */
	private static PendingIntent createUploadIntent(UploadingVideo video, String key, String from) {
		Intent intent = new Intent();
		intent.setClass(Application.getContext(), LaunchActivity.class);
		intent.putExtra(extraMsgId, String.valueOf(System.currentTimeMillis()));
		intent.putExtra(refer, from);
		intent.putExtra(actionKey, key);
		intent.putExtra(extraUid, video.uid);
		return PendingIntent.getActivity(Application.getContext(), requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
	}
	
	/**
	 * Puts the whole content object in as one extra and takes the referrer from content.refer
	 * rather than from a parameter.
	 */
	public static PendingIntent createMsgIntent(final PushMessageContent content, String key) {
		Intent intent = new Intent();
		intent.setClass(Application.getContext(), LaunchActivity.class);
		intent.putExtra(extraMsgId, String.valueOf(System.currentTimeMillis()));
		intent.putExtra(actionKey, key);
		intent.putExtra(extraMsg, content);
		intent.putExtra(refer, content.refer);
		return PendingIntent.getActivity(Application.getContext(), requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The image is fetched on a separate thread and waited on for at most 4 s. Returns null when
	 * the thread is still running or notifyBitmap is still null after that wait, so callers must
	 * handle a missing notification.
	 * BigPictureStyle needs API 16, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification buildBigPictureNotification(final Context context, final PushMessageContent content) throws Exception {
		// Final so the worker thread can fill it. build() runs on the calling thread only after
		// join has returned.
		final Notification.Builder builder = new Notification.Builder(context);
		try {
			Thread notifyThread = new Thread(new Runnable() {
				public void run() {
					// From Lollipop on, the small icon is the dedicated notification drawable and
					// the app icon becomes the large icon. Older versions use the app icon as the
					// small icon.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder.setSmallIcon(R.drawable.notifacation_icon);
						Bitmap b = BitmapFactory.decodeResource(WaquApplication.getInstance().getResources(), R.drawable.app_icon);
						builder.setLargeIcon(b);
					} else {
						builder.setSmallIcon(R.drawable.app_icon);
					}

					// When notifyVideo is present, its wid, title and image URL take precedence
					// over the same fields on the push itself.
					String wid = content.notifyVideo == null ? content.wid : content.notifyVideo.wid;
					String title = content.notifyVideo == null ? content.title : content.notifyVideo.title;
					String imageUrl = content.notifyVideo == null ? content.imageUrl : content.notifyVideo.imgUrl;
					// Without an image URL the thread ends with notifyBitmap still null, so the
					// method returns null.
					if (StringUtils.isEmpty(imageUrl)) {
						return;
					}
					builder.setTicker(context.getResources().getString(R.string.app_name));
					builder.setContentTitle(title);
					builder.setAutoCancel(true);

					Bitmap notifyIcon = null;
					try {
						// Tries the image cache first and downloads only on a miss. An exception
						// or OutOfMemoryError is logged and leaves notifyBitmap possibly null, and
						// the views are then built without an image.
						notifyBitmap = ImageLoader2.getCachedBitmap(imageUrl);
						if (notifyBitmap == null) {
							notifyBitmap = ImageLoader2.loadBitmap(imageUrl);
						}
						notifyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_play_notification);
					} catch (Exception e) {
						Logger.printStackTrace(e);
					} catch (OutOfMemoryError e) {
						Logger.printStackTrace(e);
					}
					// Type 23 pushes use the layout with a separate description line; every other
					// type uses the play layout.
					if (23 == content.type) {
						String desc = content.desc;
						builder.setContentText(desc);
						builder.setContent(createDescRemoteViews(context, title, desc, wid, notifyBitmap));
					} else {
						builder.setContent(createPlayRemoteViews(context, title, wid, notifyBitmap));
					}
					// The combined result replaces notifyBitmap. The big picture and the final
					// null check both use the value from combineBitmaps, while the content view
					// keeps the bitmap from before the merge.
					notifyBitmap = BitmapUtils.combineBitmaps(notifyBitmap, notifyIcon);

					builder.setStyle(new Notification.BigPictureStyle().bigPicture(notifyBitmap));
					// Adds a blue "cached" subtext when the video is already in the local cache.
					if (CacheUtils.isCached(wid)) {
						builder.setSubText(Html.fromHtml("<font color='#0099ff'>已缓存</font>"));
					}
				}
			});
			// Cleared before the thread starts so that a bitmap left by an earlier call cannot
			// make this call look successful.
			notifyBitmap = null;
			notifyThread.start();
			// Waits up to 4000 ms. A slower download is not cancelled; the thread keeps running,
			// and no notification is built from its builder.
			notifyThread.join(4000);
			if (notifyThread.isAlive()) {
				return null;
			}
		} catch (Exception e) {
			// An interrupt during join is only logged, and the method still goes on to check
			// notifyBitmap.
			Logger.printStackTrace(e);
		}
		Notification n = null;
		// Success is judged only by notifyBitmap. The sound and light defaults and the tap intent
		// are set on the built object.
		if (notifyBitmap != null) {
			n = builder.build();
			n.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
			n.contentIntent = createPlayIntent(content, acPlay, content.refer);
		}
		return n;
	}

	/**
	 * Same flow as the big-picture variant, but with the Notification constructor and a custom
	 * content view. Returns null if the thread is still running or no bitmap is present after the
	 * 4 s wait.
	 */
	public static Notification buildCustomViewNotification(final Context context, final PushMessageContent content) throws Exception {
		// Uses the legacy constructor: app icon, app name as ticker text and the current time as
		// the timestamp. Sound, lights and auto-cancel are set up front because they do not depend
		// on the image.
		final Notification notification = new Notification(R.drawable.app_icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		try {
			Thread notifyThread = new Thread(new Runnable() {
				public void run() {
					// Same field selection and image lookup as the big-picture variant, without
					// icons, style or the cached subtext.
					String wid = content.notifyVideo == null ? content.wid : content.notifyVideo.wid;
					String title = content.notifyVideo == null ? content.title : content.notifyVideo.title;
					String imageUrl = content.notifyVideo == null ? content.imageUrl : content.notifyVideo.imgUrl;
					if (StringUtils.isEmpty(imageUrl)) {
						return;
					}
					try {
						notifyBitmap = ImageLoader2.getCachedBitmap(imageUrl);
						if (notifyBitmap == null) {
							notifyBitmap = ImageLoader2.loadBitmap(imageUrl);
						}
					} catch (Exception e) {
						Logger.printStackTrace(e);
					} catch (OutOfMemoryError e) {
						Logger.printStackTrace(e);
					}
					// The worker writes contentView directly. If it stopped early for a missing
					// URL, no content view is set, but the null bitmap then makes the method
					// return null anyway.
					if (23 == content.type) {
						notification.contentView = createDescRemoteViews(context, title, content.desc, wid, notifyBitmap);
					} else {
						notification.contentView = createPlayRemoteViews(context, title, wid, notifyBitmap);
					}
				}
			});
			notifyBitmap = null;
			notifyThread.start();
			notifyThread.join(4000);
			if (notifyThread.isAlive()) {
				return null;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		// The tap intent is attached only on success.
		if (notifyBitmap != null) {
			notification.contentIntent = createPlayIntent(content, acPlay, content.refer);
			return notification;
		}
		return null;
	}

	/**
	 * Unlike the push builders, this waits for the image with an unbounded join, so a slow
	 * thumbnail blocks the caller. It always returns a notification, with or without a picture.
	 */
	public static Notification buildUploadNotification(final Context context, final UploadingVideo video, boolean success, String from) throws Exception {
		Notification notification = new Notification(R.drawable.app_icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// A one-element array lets the anonymous Runnable hand its result back, because captured
		// locals must be effectively final.
		final Bitmap[] uploadBitmap = new Bitmap[1];
		Thread notifyThread = new Thread(new Runnable() {
			public void run() {
				// The cached cover image comes first. On a miss, a MINI_KIND thumbnail is cut from
				// the video file at the notification image dimensions.
				uploadBitmap[0] = ImageLoader2.getCachedBitmap(video.videoImgPath);
				if (uploadBitmap[0] == null) {
					Log.e("waqu", "waqu+++====null");
					uploadBitmap[0] = BitmapUtils.createVideoThumbnail(video.videoPath, context.getResources().getDimensionPixelOffset(R.dimen.notification_upload_video_image_width), context.getResources().getDimensionPixelOffset(R.dimen.notification_upload_video_image_height), MediaStore.Images.Thumbnails.MINI_KIND);
				}
			}
		});
		notifyThread.start();
		notifyThread.join();
		// A null bitmap leaves the layout's image view as it is.
		notification.contentView = createUploadRemoteViews(context, video.title, success, uploadBitmap[0]);
		notification.contentIntent = createUploadIntent(video, acUpload, from);
		return notification;
	}

	/**
	 * Synchronous builder without any image. It makes the same type 23 layout choice and sets the
	 * same tap intent as the image builders.
	 */
	public static Notification buildSimpleNotification(Context context, PushMessageContent content) throws Exception {
		Notification notification = new Notification(R.drawable.app_icon, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		String wid = content.notifyVideo == null ? content.wid : content.notifyVideo.wid;
		String title = content.notifyVideo == null ? content.title : content.notifyVideo.title;
		if (23 == content.type) {
			notification.contentView = createDescRemoteViews(context, title, content.desc, wid, null);
		} else {
			notification.contentView = createPlayRemoteViews(context, title, wid, null);
		}
		notification.contentIntent = createPlayIntent(content, acPlay, content.refer);
		return notification;
	}

	/**
	 * Play layout: the title slot shows the app name, and the text slot shows the video title
	 * passed in as text. The cached label is made visible only when the video is cached; otherwise
	 * it keeps the layout's own visibility.
	 */
	private static RemoteViews createPlayRemoteViews(Context context, String text, String wid, Bitmap notifyBitmap) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.include_notification);
		if (notifyBitmap != null) {
			view.setImageViewBitmap(R.id.notification_image, notifyBitmap);
		}
		view.setTextViewText(R.id.notification_title, context.getResources().getText(R.string.app_name));
		view.setTextViewText(R.id.notification_text, text);
		if (CacheUtils.isCached(wid)) {
			view.setViewVisibility(R.id.notification_cached, View.VISIBLE);
			view.setTextViewText(R.id.notification_cached, "已缓存");
		}
		return view;
	}
	
	/**
	 * Description layout: title and desc fill the two text slots directly. The image and the
	 * cached label follow the same rules as the play layout.
	 */
	private static RemoteViews createDescRemoteViews(Context context, String title, String desc, String wid, Bitmap notifyBitmap) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.include_notification_desc);
		if (notifyBitmap != null) {
			view.setImageViewBitmap(R.id.notification_image, notifyBitmap);
		}
		view.setTextViewText(R.id.notification_title, title);
		view.setTextViewText(R.id.notification_text, desc);
		if (CacheUtils.isCached(wid)) {
			view.setViewVisibility(R.id.notification_cached, View.VISIBLE);
			view.setTextViewText(R.id.notification_cached, "已缓存");
		}
		return view;
	}

	/**
	 * Reuses the play layout and turns the cached label into an always-visible upload status line.
	 * That line reports success or asks the user to upload again.
	 */
	private static RemoteViews createUploadRemoteViews(Context context, String text, boolean success, Bitmap notifyBitmap) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.include_notification);
		if (notifyBitmap != null) {
			view.setImageViewBitmap(R.id.notification_image, notifyBitmap);
		}
		view.setTextViewText(R.id.notification_title, context.getResources().getText(R.string.app_name));
		view.setTextViewText(R.id.notification_text, text);
		view.setViewVisibility(R.id.notification_cached, View.VISIBLE);
		if (success) {
			view.setTextViewText(R.id.notification_cached, "已上传成功");
		} else {
			view.setTextViewText(R.id.notification_cached, "上传失败，请重新上传");
		}
		return view;
	}
	
	/**
	 * 处理非常驻通知栏: clears the notifications an earlier run left in the status bar; ongoing
	 * ones (playback, uploads) stay. The status bar can be read from Android 6 on.
	 */
	public static void handleNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (StatusBarNotification n : manager.getActiveNotifications()) {
				if ((n.getNotification().flags & Notification.FLAG_ONGOING_EVENT) == 0) {
					// Cancels by both tag and id, because a notification posted with a tag is
					// matched only when the same tag is given.
					manager.cancel(n.getTag(), n.getId());
				}
			}
		}
	}

	public static void clearNotifyBitmap() {
		// Only drops the reference; the bitmap is not recycled here.
		if (notifyBitmap != null) {
			notifyBitmap = null;
		}
	}
}
