package com.belvilor.android.general_aged.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the follow broadcasts ("attend_receiver", with the followed or unfollowed Anchor as
 * "extra_anchor") on to its owner.
 */
public class AttendReceiver extends BroadcastReceiver {

	private final ReceiverCallBack callBack;

	public AttendReceiver(ReceiverCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callBack != null) {
			callBack.onReceiverCallBack(intent);
		}
	}
}
