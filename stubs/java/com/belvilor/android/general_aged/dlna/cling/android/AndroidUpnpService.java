// Stand-in for the AndroidUpnpService interface of the Cling UPnP library that the app carries
// repackaged under com.belvilor.android.general_aged.dlna.cling (not served by any registry).
// The binder of AndroidUpnpServiceImpl implements it.
package com.belvilor.android.general_aged.dlna.cling.android;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ControlPoint;
import com.belvilor.android.general_aged.dlna.cling.registry.Registry;

public interface AndroidUpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();
}
