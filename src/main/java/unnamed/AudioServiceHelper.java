package unnamed;

import android.app.Service;

/**
 * Where screens find the background audio service. Only the start path's member is here: the
 * service registers itself when the audio player lands.
 */
public class AudioServiceHelper {

    private static Service service;

    /** The background audio service while it runs, else null. */
    public static Service getService() {
        return service;
    }
}
