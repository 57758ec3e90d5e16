// Stand-in for Cling's Stop callback (repackaged Cling support library, not served by any
// registry): stops an AVTransport.
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {

    public Stop(Service<?, ?> service) {
        super(new ActionInvocation(service, "Stop"));
    }

    /** The reply carries nothing to read. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
