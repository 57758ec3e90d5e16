/*
 * Sends an AVTransport Seek to the given target string and, on success, posts message 13 so the
 * helper queries the position again; failures are dropped without any message.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.Seek;

public class SeekCallback extends Seek {
	private Activity activity;
	private Handler mHandler;
	public SeekCallback(Activity activity,Service service, String value,Handler mHandler) {
		super(service, value);
		this.activity=activity;
		this.mHandler = mHandler;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {

	}

	/**
	 * Broadcasts an intent with action com.continue.display through the activity passed to the
	 * constructor.
	 */
	public void sendBroadcast() {
		Intent  intent = new  Intent("com.continue.display");
		activity.sendBroadcast(intent);
	}

	@Override
	public void success(ActionInvocation invocation) {
		super.success(invocation);
		// Message 13 with arg1 0 runs getPositionInfo and schedules another 13, so it starts a
		// tick chain of its own next to any already pending.
		mHandler.sendEmptyMessage(13);
	}
}
