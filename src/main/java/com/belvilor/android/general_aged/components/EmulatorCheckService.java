/*
 * Exposes an emulator check to bound clients. Each bind returns a fresh AIDL stub whose single
 * call passes the answer straight from EmulatorUtil.isEmulator().
 */
package com.belvilor.android.general_aged.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.belvilor.android.framework.utils.EmulatorUtil;

import unnamed.EmulatorCheckInterface;
import unnamed.Nullable;
import unnamed.Logger;

/**
 * Bound service that answers emulator checks through the EmulatorCheckInterface AIDL interface.
 */
public class EmulatorCheckService extends Service {

    /**
     * A new stub object is built on every onBind call, and nothing is cached between binds.
     */
    @Nullable
    @Override public IBinder onBind(Intent intent) {
        return new EmulatorCheckInterface.Stub() {
            @Override
            public boolean isEmulator() throws RemoteException {
                return EmulatorUtil.isEmulator();
            }
        };


    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Creation only logs; no state is prepared before binding.
        Logger.log("----------EmulatorCheckService create-----------");
    }
}
