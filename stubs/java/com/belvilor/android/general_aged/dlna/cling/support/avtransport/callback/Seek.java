// Stand-in for Cling's Seek callback (repackaged Cling support library, not served by any
// registry): moves an AVTransport to a position ("H:MM:SS").
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {

    public Seek(Service<?, ?> service, String relativeTimeTarget) {
        super(new ActionInvocation(service, "Seek").setInput("Unit", "REL_TIME").setInput("Target", relativeTimeTarget));
    }

    /** The reply carries nothing to read. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
