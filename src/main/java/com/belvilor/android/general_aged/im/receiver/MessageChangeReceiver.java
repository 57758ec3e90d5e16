package com.belvilor.android.general_aged.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the message-count broadcasts (action_apply_count_change, action_im_message_change,
 * action_apply_friend: the owner picks them with its filter) and hands each on to its owner.
 */
public class MessageChangeReceiver extends BroadcastReceiver {

	private final ReceiverCallBack callBack;

	public MessageChangeReceiver(ReceiverCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callBack != null && intent != null) {
			callBack.onReceiverCallBack(intent);
		}
	}
}
