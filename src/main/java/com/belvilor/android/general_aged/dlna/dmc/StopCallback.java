/*
 * Wraps the AVTransport Stop action with hooks that only write a log line; the helper sends it
 * from stop() and expects no reply.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.Stop;

import unnamed.Logger;

public class StopCallback extends Stop {

	public StopCallback(Service service) {
		super(service);
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		Logger.log("stop fail");
	}

	@Override
	public void success(ActionInvocation invocation) {
		// The base hook runs before the success line is logged.
		super.success(invocation);
		Logger.log("stop success");
	}
}
