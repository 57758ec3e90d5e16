// Stand-in for Cling's ActionCallback (repackaged Cling UPnP library, not served by any
// registry): runs one action on the device that owns the invocation's service, then calls
// success() or failure() on the same (worker) thread.
package com.belvilor.android.general_aged.dlna.cling.controlpoint;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        UpnpResponse error = actionInvocation.getService().getDevice().execute(actionInvocation);
        if (error == null) {
            success(actionInvocation);
        } else {
            failure(actionInvocation, error, error.toString());
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
