/*
 * Callbacks for a device appearing in or leaving discovery.
 */
package com.belvilor.android.general_aged.dlna.listener;

import com.belvilor.android.general_aged.dlna.content.DeviceItem;

public interface DeviceAdOrRemLis {

	public void deviceAdd(DeviceItem di);

	public void deviceRem(DeviceItem di);
}
