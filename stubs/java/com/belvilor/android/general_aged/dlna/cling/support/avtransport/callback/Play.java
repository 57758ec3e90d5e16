// Stand-in for Cling's Play callback (repackaged Cling support library, not served by any
// registry): starts or resumes an AVTransport.
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    public Play(Service<?, ?> service) {
        super(new ActionInvocation(service, "Play").setInput("Speed", "1"));
    }

    /** The reply carries nothing to read. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
