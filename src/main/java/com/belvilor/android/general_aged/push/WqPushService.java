package com.belvilor.android.general_aged.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service the Getui SDK is initialized with (PushManager.initialize). The SDK does the
 * work; the app's own service adds nothing.
 */
public class WqPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
