/*
 * Reports the outcome of a ConnectionManager protocol-info query as an empty handler message: 0 on
 * failure and 1 on any reply, which the helper treats as the first step of casting.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.os.Handler;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ControlPoint;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.connectionmanager.callback.GetProtocolInfo;
import com.belvilor.android.general_aged.dlna.cling.support.model.ProtocolInfos;

public class GetProtocolInfoCallback extends GetProtocolInfo {
	private String mRequestPlayMimeType="";
	private Handler mHandler;

	public GetProtocolInfoCallback(Service service, ControlPoint controlPoint,String requestPlayMimeType,Handler mHandler) {
		super(service, controlPoint);
		this.mRequestPlayMimeType=requestPlayMimeType;
		this.mHandler=mHandler;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		// Message 0 makes the helper clear its queue, send Stop and report connectFail.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos,
			ProtocolInfos sourceProtocolInfos) {
		// Any reply counts as success whatever protocols it lists; message 1 makes the helper
		// query transport info next.
		mHandler.sendEmptyMessage(1);
	}
}
