/*
 * Issues the AVTransport Play action and reports its result to a handler: success sends 12, which
 * the helper turns into playSuc, and failure sends 17, which dismisses the progress dialog and
 * calls playFail.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.os.Handler;
import android.util.Log;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.Play;

public class PlayerCallback extends Play {
	private Handler handler;
	public PlayerCallback(Service service,Handler handler) {
		super(service);
		this.handler=handler;
	}

	@Override
	public void run() {
		// Delegates straight to the base run.
		super.run();
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		handler.sendEmptyMessage(17);
		Log.e("connect failed", "connect failed");
	}

	@Override
	public void success(ActionInvocation invocation) {
		// The base hook runs before message 12 is posted.
		super.success(invocation);
		Log.e("connect success", "connect success");
		handler.sendEmptyMessage(12);
	}
}
