package com.belvilor.android.general_aged.live.selfmedia.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.store.model.Anchor;

import unnamed.ApiError;
import unnamed.ApiRequestTask;
import unnamed.ApiUrls;
import unnamed.AppConstants;
import unnamed.CommonParams;
import unnamed.CommonUtils;
import unnamed.EventTracker;

/**
 * Follows a user (an anchor), or unfollows one already followed (followUserUrl /
 * cancelFollowUserUrl). On success the anchor's isFocus flips, an "attend_receiver" broadcast
 * carries it to the other screens and the listener is told.
 */
public class AttendMediaTask {

	public interface AttendMediaListener {
		void onAttendMediaSuccess();
	}

	public void doAction(final Context context, final Anchor anchor, final String refer,
						 final AttendMediaListener listener) {
		final boolean follow = !anchor.isFocus;
		new ApiRequestTask() {
			@Override
			protected String generalUrl() {
				return follow ? ApiUrls.getInstance().followUserUrl : ApiUrls.getInstance().cancelFollowUserUrl;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				ArrayMap<String, String> params = CommonParams.buildCommonParams();
				params.put("targetUid", anchor.uid);
				params.put("refer", refer);
				return params;
			}

			@Override
			protected void onSuccess(String result) {
				anchor.isFocus = follow;
				EventTracker.getInstance().trackEvent(follow ? "ufollow" : "uunfollow",
						"uid:" + anchor.uid, "refer:" + refer);
				Intent intent = new Intent(AppConstants.ATTEND_RECEIVER);
				intent.putExtra("extra_anchor", anchor);
				context.sendBroadcast(intent);
				if (listener != null) {
					listener.onAttendMediaSuccess();
				}
			}

			@Override
			protected void onError(int errorCode, ApiError error) {
				CommonUtils.showToast(context, "操作失败，请稍后再试", android.widget.Toast.LENGTH_SHORT);
			}

			@Override
			protected void onAuthFailure(int errorCode) {
				onError(errorCode, null);
			}
		}.start(ApiRequestTask.METHOD_POST);
	}
}
