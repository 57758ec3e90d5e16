// Stand-in for Cling's Device (repackaged Cling UPnP library, not served by any registry). The
// type parameters are kept only so the app's Device<?, ?, ?> compiles. A device is known by its
// UDN, shows its friendly name, holds its services and carries out the actions sent to them.
package com.belvilor.android.general_aged.dlna.cling.model.meta;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.List;

public abstract class Device<DI, D, S> {

    private final String udn;
    private final String friendlyName;
    private final List<Service<?, ?>> services = new ArrayList<>();

    protected Device(String udn, String friendlyName, String... serviceTypes) {
        this.udn = udn;
        this.friendlyName = friendlyName;
        for (String type : serviceTypes) {
            services.add(new Service<Object, Object>(this, new UDAServiceType(type)));
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The service of that type, or null if the device has none. */
    public Service<?, ?> findService(UDAServiceType type) {
        for (Service<?, ?> service : services) {
            if (service.getServiceType().equals(type)) {
                return service;
            }
        }
        return null;
    }

    /** Carries out the action, filling its outputs; returns null, or the error the device answers. */
    public abstract UpnpResponse execute(ActionInvocation invocation);

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && udn.equals(((Device<?, ?, ?>) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
