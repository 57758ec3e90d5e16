// Stand-in for Cling's AndroidUpnpServiceImpl (repackaged Cling UPnP library, not served by any
// registry): a bound service whose binder is the AndroidUpnpService. There is no network
// stack: the control point's search finds the stand-in renderer named by the system property
// standin.dlna.renderer (see StandInRenderer), and actions run on daemon worker threads, never
// on the main thread.
package com.belvilor.android.general_aged.dlna.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvilor.android.general_aged.dlna.cling.controlpoint.ControlPoint;
import com.belvilor.android.general_aged.dlna.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidUpnpServiceImpl extends Service {

    private ExecutorService executor;
    private Registry registry;
    private ControlPoint controlPoint;
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "upnp");
            t.setDaemon(true);
            return t;
        });
        registry = new Registry();
        controlPoint = new ControlPoint(registry, executor);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        registry.shutdown();
        executor.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }

        @Override
        public Registry getRegistry() {
            return registry;
        }
    }
}
