// Stand-in for Cling's ControlPoint (repackaged Cling UPnP library, not served by any registry).
// execute() runs an action callback on a worker thread; search() "discovers" the stand-in
// renderer named by the system property standin.dlna.renderer instead of sending SSDP.
package com.belvilor.android.general_aged.dlna.cling.controlpoint;

import com.belvilor.android.general_aged.dlna.cling.registry.Registry;
import com.belvilor.android.general_aged.dlna.cling.standin.StandInRenderer;

import java.util.concurrent.Executor;

public class ControlPoint {

    private final Registry registry;
    private final Executor executor;

    public ControlPoint(Registry registry, Executor executor) {
        this.registry = registry;
        this.executor = executor;
    }

    public void execute(ActionCallback callback) {
        executor.execute(callback);
    }

    public void search() {
        executor.execute(() -> {
            StandInRenderer renderer = StandInRenderer.fromSetting();
            if (renderer != null) {
                registry.addDevice(renderer);
            }
        });
    }
}
