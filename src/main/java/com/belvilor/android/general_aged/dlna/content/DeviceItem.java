package com.belvilor.android.general_aged.dlna.content;

import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;

/**
 * A renderer in the device list. Two items are equal when they hold the same device, so a device
 * reported twice is listed once and a removal finds its row.
 */
public class DeviceItem {

    private final Device<?, ?, ?> device;

    public DeviceItem(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceItem && device.equals(((DeviceItem) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.toString();
    }
}
