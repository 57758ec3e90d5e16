/*
 * Sets the renderer's current URI and metadata, then signals the handler: success sends 3, which
 * makes the helper start polling and send Play, while failure sends a code picked by type.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.os.Handler;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.SetAVTransportURI;

public class SetAVTransportURIActionCallback extends SetAVTransportURI {
	private Handler handler;

	public SetAVTransportURIActionCallback(Service controlService,
			String currentURI, String currentMetaData, Handler handler,int type) {
		super(controlService, currentURI, currentMetaData);
		this.handler = handler;
		this.type = type;
	}

	private int type;

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		// 1 gives 16, 2 gives 15, 3 gives 17, anything else sends nothing; the helper passes 1, so
		// its failures only dismiss the dialog.
		if(type == 1){
			handler.sendEmptyMessage(16);
		}
		if(type == 2){
			handler.sendEmptyMessage(15);
		}
		if(type == 3){
			handler.sendEmptyMessage(17);
		}
	}

	@Override
	public void success(ActionInvocation actionInvocation) {
		super.success(actionInvocation);
		try {
			// Blocks the thread running this hook for two seconds, so Play follows the URI by at
			// least that long; if the sleep is interrupted, message 3 is never sent.
			Thread.sleep(2000);
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
