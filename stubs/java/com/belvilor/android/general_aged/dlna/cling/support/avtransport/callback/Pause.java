// Stand-in for Cling's Pause callback (repackaged Cling support library, not served by any
// registry): pauses an AVTransport.
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    public Pause(Service<?, ?> service) {
        super(new ActionInvocation(service, "Pause"));
    }

    /** The reply carries nothing to read. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
