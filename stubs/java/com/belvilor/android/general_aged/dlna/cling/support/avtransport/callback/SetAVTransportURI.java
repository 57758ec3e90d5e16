// Stand-in for Cling's SetAVTransportURI callback (repackaged Cling support library, not served by any
// registry): sets the media an AVTransport is to play.
package com.belvilor.android.general_aged.dlna.cling.support.avtransport.callback;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ActionCallback;
import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service<?, ?> service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI").setInput("CurrentURI", uri)
                .setInput("CurrentURIMetaData", metadata));
    }

    /** The reply carries nothing to read. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
