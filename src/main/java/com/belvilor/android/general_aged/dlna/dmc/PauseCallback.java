/*
 * Wraps the AVTransport Pause action with hooks that only log; neither outcome reaches a handler
 * or listener, so callers get no feedback beyond the log.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.util.Log;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.Pause;

public class PauseCallback extends Pause {

	public PauseCallback(Service service) {
		super(service);
	}
	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		Log.e("pause failed", "pause failed");

	}

	@Override
	public void success(ActionInvocation invocation) {
		// The base success hook runs first, then the result is logged under an error-level tag.
		super.success(invocation);
		Log.e("pause success", "pause success");
	}

}
