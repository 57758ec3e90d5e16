/*
 * Adds and removes videos from the user's favourites through the API and keeps local state in step
 * with the result. addFavor wraps one video in a list and sends it through requestAddFavor.
 * FavorResponseHandler then turns the reply into toasts, an optional playlist popup and a call to
 * notifyFavorChanged. removeFavor and removeFavors post wids to the cancel endpoint and parse the
 * reply inline. Every success path sets each video's saved flag and copies it into existing keep
 * and history rows before calling the FavorCallback; failure paths show a toast or nothing and
 * never call back.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.FavoriteContent;
import com.belvilor.android.general_aged.ui.BaseBatchActionActivity;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 喜欢的管理类
 */
public class FavorManager {
	/**
	 * 收藏视频
	 */
	public static void addFavor(final Context context, final Video video, final String refer, final boolean showToast, final FavorCallback callback) {
		// When offline, it returns before tracking or sending anything, and the callback is not
		// called; the toast appears only when showToast is true.
		if(!NetworkUtil.isConnected(context)) {
			if(showToast) {
				CommonUtils.showToastRes(context, R.string.net_error, Toast.LENGTH_SHORT);
			}
			return;
		}

		// The event is tracked before the request, so it is recorded even when the server later
		// rejects the add.
		EventTracker.getInstance().trackEvent("likv", "wid:" + video.wid, "refer:" + refer, "ctag:" + video.ctag, "type:1");
		// The dialog is null when showToast is false, which is why the next call is guarded by the
		// same flag.
		final ProgressDialog dialog = showToast ? ProgressDialogUtils.showProgressRes(context, R.string.video_favor_loading) : null;

		if (showToast) {
			dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.load_refresh_progress_big));
		}

		// A one-element list lets the single-video path share requestAddFavor and the list-based
		// handler with batch callers.
		final List<Video> videos = new ArrayList<Video>();
		videos.add(video);
		requestAddFavor(videos, new FavorResponseHandler(context, dialog, videos, refer, showToast, callback));
	}

	/**
	 * Turns the add-favourite reply into UI feedback and local updates; it is called with null
	 * rawData on auth failure or error, which lands in the failure branch.
	 */
	static class FavorResponseHandler extends ResultCallback {
		private Context context;
		private ProgressDialog dialog;
		private List<? extends Video> videos;
		private String refer;
		private boolean showToast;
		private FavorCallback callback;
		private FavorResponseHandler(Context context, ProgressDialog dialog, List<? extends Video> videos, String refer, boolean showToast, FavorCallback callback) {
			this.context = context;
			this.dialog = dialog;
			this.videos = videos;
			this.refer = refer;
			this.showToast = showToast;
			this.callback = callback;
		}

		@Override
		public void onResult(int resultCode, String rawData) {
			// The cast requires the context to be an Activity; this check runs on every outcome,
			// so the dialog closes whether or not the add succeeded.
			if (!((Activity)context).isFinishing() && dialog != null) {
				dialog.dismiss();
			}

			if(StringUtils.isEmpty(rawData)) {
				if(showToast) {
					CommonUtils.showToast(context, context.getString(R.string.favor_fail), Toast.LENGTH_SHORT);
				}
				return;
			}
			// A null parse result is handled exactly like empty data: a failure toast when
			// allowed, and no callback.
			final FavoriteContent data = JsonUtil.fromJson(rawData, FavoriteContent.class);
			if(data == null) {
				if(showToast) {
					CommonUtils.showToast(context, context.getString(R.string.favor_fail), Toast.LENGTH_SHORT);
				}
				return;
			}
			if (data.success) {
				// A playlist prompt is offered only when the server returns a qudan whose
				// makeQudan is false; otherwise only the success toast follows.
				if (data.qudan != null && !data.qudan.makeQudan) {
					if (!((Activity)context).isFinishing()) {
						// The context type picks the prompt: PlayActivity uses its own selector,
						// BaseBatchActionActivity gets a popup at most once, and any other
						// Activity always gets a popup.
						if (context instanceof PlayActivity) {
							((PlayActivity)context).showPlaylistSelector(data.qudan, true, 0, "");
						} else if (context instanceof BaseBatchActionActivity) {
							// qudanPopupShown is set after showing, so later successful adds in
							// the same batch activity show no further popups.
							if (!((BaseBatchActionActivity) context).qudanPopupShown) {
								if (!CommonUtils.isEmpty(videos) && videos.size() == 1) {
									QudanPopup popup = new QudanPopup(context);
									// "self" is chosen when the video's playlist equals the qudan
									// id, otherwise "recom"; for example, playlist "p1" with qudan
									// id "p1" gives self, and an empty playlist gives recom.
									popup.setType(StringUtils.isEmpty(videos.get(0).playlist) || !videos.get(0).playlist.equals(data.qudan.id) ? "recom" : "self");
									popup.showWithVideo(data.qudan, videos.get(0), refer);
									((BaseBatchActionActivity) context).qudanPopupShown = true;
								}
							}
						} else {
							QudanPopup popup = new QudanPopup(context);
							if (!CommonUtils.isEmpty(videos) && videos.size() == 1) {
								popup.setType(StringUtils.isEmpty(videos.get(0).playlist) || !videos.get(0).playlist.equals(data.qudan.id) ? "recom" : "self");
								popup.showWithVideo(data.qudan, videos.get(0), refer);
							} else {
								// With several videos, no single video is attached, so the popup
								// is always of type self.
								popup.setType("self");
								popup.show(data.qudan, refer);
							}
						}
					}

					if(showToast) {
						CommonUtils.showToast(context, context.getString(R.string.favor_success), Toast.LENGTH_SHORT);
					}
				} else {
					if(showToast) {
						CommonUtils.showToast(context, context.getString(R.string.favor_success), Toast.LENGTH_SHORT);
					}
				}
				// Local saved flags and broadcasts are updated only on success, before onAdded, so
				// a callback that reads the database sees the new state.
				notifyFavorChanged(videos);
				if (callback != null) {
					callback.onAdded();
				}
			} else {
				// data.success false means the server refused; nothing is persisted and the
				// callback is not called.
				if(showToast) {
					CommonUtils.showToast(context, context.getString(R.string.favor_fail), Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 收藏列表
	 */
	public static void requestAddFavor(final List<? extends Video> videos, final ResultCallback handler) {
		new ApiRequestTask() {
			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().likeUrl;
			}
			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("videoArray", buildVideoArray());
				CommonParams.fillCommonParams(params);
				return params;
			}

			// Encodes each video as wid:cid:playlist and joins them with ";". For example, wid a
			// with topic cid c1 and no playlist, plus wid b with no topic and playlist p, gives
			// "a:c1:;b::p". An empty or null list gives "".
			private String buildVideoArray() {
				StringBuilder builder = new StringBuilder();
				if(CommonUtils.isEmpty(videos)) {
					return builder.toString();
				}
				for(int i = 0; i < videos.size(); i++) {
					Video video = videos.get(i);
					if(i != 0) {
						builder.append(";");
					}
					builder.append(video.wid).append(":");
					builder.append(video.getTopic() == null ? "" : video.getTopic().cid).append(":");
					builder.append(StringUtils.isNotEmpty(video.playlist) ? video.playlist : "");
				}
				return builder.toString();
			}

			@Override
			protected void onSuccess(Object result) {
				// The task's result is assumed to be the raw response string.
				handleResult((String)result);
			}

			@Override
			protected void onAuthFailure(int code) {
				// Auth failure and error both forward their code with null data, so the handler
				// shows its failure path instead of hanging.
				if (handler != null) {
					handler.onResult(code, null);
				}
			}

			@Override
			protected void onError(int code, ApiError error) {
				if (handler != null) {
					handler.onResult(code, null);
				}
			}

			// Success is always reported as HTTP 200, whatever status the task saw.
			protected void handleResult(String rawData) {
				if (handler != null) {
					handler.onResult(HttpStatus.SC_OK, rawData);
				}
			}
		}.start(1);
	}

	/**
	 * 批量删除收藏的视频
	 */
	public static void removeFavors(final Context context, final List<CardContent.Card> cards, final String refer, final boolean showToast, final FavorCallback callback) {
		// Unlike addFavor, the offline toast here is shown regardless of showToast.
		if(!NetworkUtil.isConnected(context)) {
			CommonUtils.showToastRes(context, R.string.net_error, Toast.LENGTH_SHORT);
			return;
		}
		// Joins the card wids with commas and no trailing comma; for example, a, b and c give
		// "a,b,c", and an empty list gives "".
		final StringBuffer ids = new StringBuffer();
		for(int i = 0; i < cards.size(); i++) {
			if(i == cards.size() - 1) {
				ids.append(cards.get(i).video.wid);
			} else {
				ids.append(cards.get(i).video.wid).append(",");
			}
		}
		EventTracker.getInstance().trackEvent("delfile", "wid:" + ids.toString(), "refer:" + refer, "type:1");
		final ProgressDialog dialog = ProgressDialogUtils.showProgressRes(context, R.string.video_cancel_favor_loading);
		dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.load_refresh_progress_big));
		new ApiRequestTask() {
			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().cancelFavorUrl;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("wid", ids.toString());
				CommonParams.fillCommonParams(params);
				return params;
			}

			@Override
			protected void onSuccess(Object result) {
				handleResult((String)result);
			}

			@Override
			protected void onAuthFailure(int code) {
				// On auth failure only the dialog is closed; no toast is shown and the callback is
				// not called.
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}
			}

			@Override
			protected void onError(int code, ApiError error) {
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}
				CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
			}

			protected void handleResult(String rawData) {
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}

				if(StringUtils.isEmpty(rawData)) {
					CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					return;
				}
				try {
					JSONObject json = new JSONObject(rawData);
					// Counts as success only when the "success" key exists and optBoolean reads it
					// as true; a missing key, false, or a non-boolean value shows the failure
					// toast.
					if(json.has("success") && json.optBoolean("success")) {
						CommonUtils.showToast(context, context.getString(R.string.cancel_favor_success), Toast.LENGTH_SHORT);
						// Each card's video is marked unsaved and synced to its keep and history
						// rows; unlike removeFavor, no fav-change broadcast is sent here.
						for (CardContent.Card card : cards) {
							card.video.saved = false;
							saveKeepAndHistory(card.video);
						}
						if (callback != null) {
							callback.onRemoved();
						}
					} else {
						CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					// Malformed JSON ends in the failure toast and a logged exception; any cards
					// updated before the throw keep their new flag.
					CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					Logger.logException(e);
				}
			}
		}.start(1);
	}

	/**
	 * 删除喜欢的视频
	 */
	public static void removeFavor(final Context context, final Video video, final String refer, final boolean showToast, final FavorCallback callback) {
		if(!NetworkUtil.isConnected(context)) {
			CommonUtils.showToastRes(context, R.string.net_error, Toast.LENGTH_SHORT);
			return;
		}
		EventTracker.getInstance().trackEvent("delfile", "wid:" + video.wid, "refer:" + refer, "type:1");
		final ProgressDialog dialog = ProgressDialogUtils.showProgressRes(context, R.string.video_cancel_favor_loading);
		dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.load_refresh_progress_big));
		new ApiRequestTask() {
			@Override
			protected String generalUrl() {
				return ApiUrls.getInstance().cancelFavorUrl;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("wid", video.wid);
				CommonParams.fillCommonParams(params);
				return params;
			}

			@Override
			protected void onSuccess(Object result) {
				handleResult((String)result);
			}

			@Override
			protected void onAuthFailure(int code) {
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}
			}

			@Override
			protected void onError(int code, ApiError error) {
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}
				CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
			}

			protected void handleResult(String rawData) {
				if (!((Activity)context).isFinishing()) {
					dialog.dismiss();
				}

				if(StringUtils.isEmpty(rawData)) {
					CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					return;
				}
				try {
					JSONObject json = new JSONObject(rawData);
					if(json.has("success") && json.optBoolean("success")) {
						CommonUtils.showToast(context, context.getString(R.string.cancel_favor_success), Toast.LENGTH_SHORT);
						// The order is: clear the flag, persist it, call back, then broadcast, so
						// receivers of ACTION_VIDEO_FAV_CHANGE get a video whose saved is already
						// false.
						video.saved = false;
						saveKeepAndHistory(video);
						if (callback != null) {
							callback.onRemoved();
						}

						Intent intent = new Intent(AppConstants.ACTION_VIDEO_FAV_CHANGE);
						intent.putExtra(AppConstants.EXTRA_VIDEO, video);
						WaquApplication.getInstance().sendBroadcast(intent);
					} else {
						CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					CommonUtils.showToast(context, context.getString(R.string.cancel_favor_fail), Toast.LENGTH_SHORT);
					Logger.logException(e);
				}
			}
		}.start(1);
	}

	/**
	 * Marks every video saved and persists it, signals the main tab with MSG_WHAT_106, and
	 * broadcasts ACTION_VIDEO_FAV_CHANGE only when exactly one video changed; an empty or null
	 * list does nothing.
	 */
	private static void notifyFavorChanged(List<? extends Video> videos) {
		if (!CommonUtils.isEmpty(videos)) {
			for (Video video : videos) {
				video.saved = true;
				saveKeepAndHistory(video);
			}
			// The main tab callback may be absent, in which case the message is skipped.
			if(WaquApplication.getInstance().getMainTabCallback() != null) {
				WaquApplication.getInstance().getMainTabCallback().sendEmptyMessage(AppConstants.MSG_WHAT_106);
			}

			if (!CommonUtils.isEmpty(videos) && videos.size() == 1) {
				Intent intent = new Intent(AppConstants.ACTION_VIDEO_FAV_CHANGE);
				intent.putExtra(AppConstants.EXTRA_VIDEO, videos.get(0));
				WaquApplication.getInstance().sendBroadcast(intent);
			}
		}
	}

	/**
	 * Copies video.saved into the keep and history rows with the same wid; rows that do not exist
	 * are not created, and a null video is ignored.
	 */
	private static void saveKeepAndHistory(Video video) {
		if (video == null) {
			return;
		}
		// 使“我喜欢“和“下载“同步
		KeepVideo keep = DaoManager.getDao(KeepVideoDao.class).load(video.wid);
		// Only an existing keep row is updated; the saved flag is copied across and the row is
		// written back.
		if (keep != null) {
			keep.saved = video.saved;
			DaoManager.getDao(KeepVideoDao.class).saveKeepVideo(keep);
		}
		// 使“我喜欢“和”历史“同步
		HisVideo his = DaoManager.getDao(HisVideoDao.class).load(video.wid);
		// The same pattern is applied to the history table, so both stores match the favourite
		// state after any add or remove.
		if (his != null) {
			his.saved = video.saved;
			DaoManager.getDao(HisVideoDao.class).saveHisVideo(his);
		}
	}

	/**
	 * onAdded runs only after a successful add and onRemoved only after a successful removal;
	 * neither runs on offline, error or refusal paths.
	 */
	public interface FavorCallback {
		void onAdded();
		void onRemoved();
	}
}
