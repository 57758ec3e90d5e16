package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * The floating audio control over the main screen while background audio plays. Only the start
 * path's members are here: the control and its views land with the audio player.
 */
public class AudioFloatManager {

    private static final AudioFloatManager INSTANCE = new AudioFloatManager();

    public static AudioFloatManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
    }

    public void show() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
