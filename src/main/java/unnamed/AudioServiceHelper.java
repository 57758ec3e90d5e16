package unnamed;

import com.belvilor.android.general_aged.audio.player.AudioService;

/**
 * Where screens find the background audio service: the service while it runs, else null. The
 * four getters are the names callers use for that one accessor.
 */
public class AudioServiceHelper {

    private static AudioService service;

    /** Set by the service when it starts, cleared (null) when it stops. */
    public static void setService(AudioService audioService) {
        service = audioService;
    }

    /** The background audio service while it runs, else null. */
    public static AudioService getService() {
        return service;
    }

    public static AudioService getInstance() {
        return getService();
    }

    public static AudioService getMusicService() {
        return getService();
    }

    public static AudioService getPlayingService() {
        return getService();
    }
}
