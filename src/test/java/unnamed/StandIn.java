package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Test helper: points the app at the stand-in server (started once per test JVM) through its
 * host prefs, and runs Robolectric's paused main looper until a request has answered.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /** Starts the server if needed and writes the prefs ApiUrls reads on its next getInstance(). */
    public static synchronized StandInServer use() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (Map.Entry<String, String> e : server.appPrefs().entrySet()) {
            Prefs.putString(e.getKey(), e.getValue());
        }
        ApiUrls.instance = null;
        return server;
    }

    /** Idles the main looper in steps until done holds; fails after about ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer from the stand-in server");
        }
    }
}
