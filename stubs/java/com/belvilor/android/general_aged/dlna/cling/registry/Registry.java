// Stand-in for Cling's Registry (repackaged Cling UPnP library, not served by any registry): the
// devices found so far and the listeners told about them. A listener added twice is held once.
package com.belvilor.android.general_aged.dlna.cling.registry;

import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class Registry {

    private final Set<RegistryListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArrayList<Device<?, ?, ?>> devices = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    /** Called by the control point's search; a device already known is not announced again. */
    public void addDevice(Device<?, ?, ?> device) {
        if (devices.addIfAbsent(device)) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    public void removeAllRemoteDevices() {
        for (Device<?, ?, ?> device : devices) {
            devices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    /** Forgets the devices without telling anyone; a later search finds them again. */
    public void shutdown() {
        devices.clear();
    }

    /** Nothing runs in the background here, so there is nothing to resume. */
    public void resume() {
    }
}
