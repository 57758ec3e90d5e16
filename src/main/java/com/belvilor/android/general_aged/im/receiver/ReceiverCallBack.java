package com.belvilor.android.general_aged.im.receiver;

import android.content.Intent;

/**
 * Gets the broadcasts that a receiver of this package hands on to its owner (a screen or a view).
 */
public interface ReceiverCallBack {

	void onReceiverCallBack(Intent intent);
}
