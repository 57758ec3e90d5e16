/*
 * Forwards a position query's result to a Handler: when the renderer returns both the track
 * duration and the relative time, received packs them into message 24 under the keys "duration"
 * and "progress". The helper's main-thread handler turns that message into progress and
 * end-of-track checks. A failed query sends nothing, so that poll tick gives no update.
 */
package com.belvilor.android.general_aged.dlna.dmc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback.GetPositionInfo;
import com.belvilor.android.general_aged.dlna.cling.support.model.PositionInfo;

import unnamed.StringUtils;

public class GetPositionInfoCallback extends GetPositionInfo {
	private Handler handler;
	private Activity activity;
	public GetPositionInfoCallback(Service service,Handler handler,Activity activity) {
		super(service);
		this.handler=handler;
		this.activity=activity;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {

	}

	@Override
	public void received(ActionInvocation invocation, PositionInfo info) {
		// Both strings must be non-empty; a renderer that reports only one of them produces no
		// message at all.
		if(StringUtils.isNotEmpty(info.getTrackDuration())&&StringUtils.isNotEmpty(info.getRelTime())){
			Message msg=new Message();
			msg.what=24;
			Bundle data=new Bundle();
			data.putString("duration", info.getTrackDuration());
			data.putString("progress", info.getRelTime());
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void success(ActionInvocation invocation) {
		super.success(invocation);
	}

}
