// Stand-in for Cling's GetTransportInfo callback (repackaged Cling support library, not served
// by any registry): asks an AVTransport for its transport state.
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.support.model.TransportInfo;

public abstract class GetTransportInfo extends ActionCallback {

    public GetTransportInfo(Service<?, ?> service) {
        super(new ActionInvocation(service, "GetTransportInfo"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new TransportInfo(invocation.getOutput("CurrentTransportState")));
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
