/*
 * Maps the result of a transport-info query onto handler codes: a reply of any content sends 2,
 * which moves the helper on to setting the play URL, while a failure sends a code chosen by type.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.os.Handler;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.GetTransportInfo;
import com.belvilor.android.general_aged.dlna.cling.support.model.TransportInfo;

public class GetTransportInfoCallback extends GetTransportInfo {
	private Handler handler;
	private boolean isOnlyGetState;
	private int type;

	public GetTransportInfoCallback(Service service,Handler handler,boolean isOnlyGetState,int type) {
		super(service);
		this.handler=handler;
		this.isOnlyGetState=isOnlyGetState;
		this.type=type;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		// type 1 gives 16 and 2 gives 15 (both only dismiss the progress dialog), 3 gives 17
		// (dismiss plus playFail); other values send nothing.
		if(type == 1){
			handler.sendEmptyMessage(16);
		}else if(type == 2){
			handler.sendEmptyMessage(15);
		}else if(type == 3){
			handler.sendEmptyMessage(17);
		}
	}

	@Override
	public void received(ActionInvocation invocation, TransportInfo info) {
		handler.sendEmptyMessage(2);
	}
}
