// Stand-in for Cling's RegistryListener (repackaged Cling UPnP library, not served by any
// registry): told when a renderer is found (on a worker thread) or dropped.
package com.belvilor.android.general_aged.dlna.cling.registry;

import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;

public interface RegistryListener {

    void remoteDeviceAdded(Registry registry, Device<?, ?, ?> device);

    void remoteDeviceRemoved(Registry registry, Device<?, ?, ?> device);
}
