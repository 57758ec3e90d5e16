// Stand-in for Cling's GetProtocolInfo callback (repackaged Cling support library, not served by
// any registry): asks a ConnectionManager for the protocols it takes (sink) and offers (source).
package com.belvilor.android.general_aged.dlna.cling.support.connectionmanager.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.controlpoint.ControlPoint;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.model.ProtocolInfos;

public abstract class GetProtocolInfo extends ActionCallback {

    /** controlPoint is the one that will execute this callback; nothing here needs it. */
    public GetProtocolInfo(Service<?, ?> service, ControlPoint controlPoint) {
        super(new ActionInvocation(service, "GetProtocolInfo"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new ProtocolInfos(invocation.getOutput("Sink")),
                new ProtocolInfos(invocation.getOutput("Source")));
    }

    public abstract void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos,
            ProtocolInfos sourceProtocolInfos);
}
