package com.belvilor.android.general_aged.dlna.listener;

import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;
import com.belvilor.android.general_aged.dlna.cling.model.types.UDAServiceType;
import com.belvilor.android.general_aged.dlna.cling.registry.Registry;
import com.belvilor.android.general_aged.dlna.cling.registry.RegistryListener;
import com.belvilor.android.general_aged.dlna.content.DeviceItem;

/**
 * Passes renderers (devices with an AVTransport service) found or dropped by the registry on to
 * the device list, on the registry's thread.
 */
public class DeviceRegistryListener implements RegistryListener {

    private final DeviceAdOrRemLis listener;

    public DeviceRegistryListener(DeviceAdOrRemLis listener) {
        this.listener = listener;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, Device<?, ?, ?> device) {
        if (listener != null && isRenderer(device)) {
            listener.deviceAdd(new DeviceItem(device));
        }
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, Device<?, ?, ?> device) {
        if (listener != null && isRenderer(device)) {
            listener.deviceRem(new DeviceItem(device));
        }
    }

    private static boolean isRenderer(Device<?, ?, ?> device) {
        return device.findService(new UDAServiceType("AVTransport")) != null;
    }
}
