// Stand-in for Cling's GetPositionInfo callback (repackaged Cling support library, not served by
// any registry): asks an AVTransport for the track length and position ("H:MM:SS").
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service<?, ?> service) {
        super(new ActionInvocation(service, "GetPositionInfo"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new PositionInfo(invocation.getOutput("TrackDuration"), invocation.getOutput("RelTime")));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
