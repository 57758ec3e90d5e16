/*
 * Takes the UPnP service once it binds, publishes it on the DlnaHelper singleton, attaches both
 * the caller's registry listener and the helper's own, then starts a device search. The device
 * list passed in is emptied on each connect and can supply a default target device.
 */
package com.belvilor.android.general_aged.dlna.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpService;
import com.belvilor.android.general_aged.dlna.content.DeviceItem;
import com.belvilor.android.general_aged.dlna.listener.DeviceRegistryListener;

import java.util.List;

public class MySerceConnection implements ServiceConnection {

    private DeviceRegistryListener mListener;
    private List<DeviceItem> mDeviceItems;

    private AndroidUpnpService mUpnpService;

    public MySerceConnection(DeviceRegistryListener listener,List<DeviceItem> deviceItems) {
        mListener = listener;
        mDeviceItems  = deviceItems;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The list may be null, so each use is guarded.
        if (mDeviceItems != null) {
            mDeviceItems.clear();
        }
        mUpnpService = (AndroidUpnpService) service;
        DlnaHelper.getInstance().upnpService = (AndroidUpnpService) service;
        mUpnpService.getRegistry().addListener(mListener);
        DlnaHelper.getInstance().addRegistryListener();
        mUpnpService.getControlPoint().search();

        // An existing target is kept; otherwise the first entry present at this point becomes the
        // default.
        if (mDeviceItems != null && mDeviceItems.size() > 0 && DlnaHelper.getInstance().mTargetDeviceItem == null) {
            DlnaHelper.getInstance().mTargetDeviceItem = mDeviceItems.get(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // Only the helper's reference is cleared; listeners already added are not removed here.
        DlnaHelper.getInstance().upnpService = null;
    }
}
