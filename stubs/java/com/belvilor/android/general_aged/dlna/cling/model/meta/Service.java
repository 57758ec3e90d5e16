// Stand-in for Cling's Service (repackaged Cling UPnP library, not served by any registry): a
// service type on a device. The type parameters are kept only for the app's Service<?, ?>.
package com.belvilor.android.general_aged.dlna.cling.model.meta;

import com.belvilor.android.general_aged.dlna.cling.model.types.UDAServiceType;

public class Service<D, S> {

    private final Device<?, ?, ?> device;
    private final UDAServiceType serviceType;

    public Service(Device<?, ?, ?> device, UDAServiceType serviceType) {
        this.device = device;
        this.serviceType = serviceType;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public UDAServiceType getServiceType() {
        return serviceType;
    }
}
