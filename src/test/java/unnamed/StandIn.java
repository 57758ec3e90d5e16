package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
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
        // the push host of the Getui stand-in (its own setting), read when the app registers it
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("getui_standin", 0).edit()
                .putString("host", server.baseUrl()).apply();
        return server;
    }

    /** Readies the player: the database open, no pre-roll video, and play allowed on mobile data. */
    public static void playerReady() {
        DbMigration.migrate();
        PrefUtil.putBoolean("sp_show_pre_video", false);
        PrefUtil.putBoolean("flag_switch_mobile_play", true);
    }

    /** Signs in the seed user uid (its sid is "sid-" + uid). */
    public static void signIn(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.sid = "sid-" + uid;
        user.source = UserInfo.USER_TYPE_WX;
        Session.getInstance().login(user);
    }

    /** Leaves no signed-in user behind (the session and its database outlive a test). */
    public static void signOut() {
        DaoManager.getDao(UserInfoDao.class).deleteAll();
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
    }

    /** The server's answer to pathAndQuery, read directly (to check its kept state). */
    public static String fetch(String pathAndQuery) {
        try (InputStream in = new URL(use().baseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many requests to path the server has had (other traffic reaches it too). */
    public static long count(String path) {
        return use().requests().stream().filter(r -> path.equals(r.path)).count();
    }

    /** The server's last request to path, or null. */
    public static StandInServer.Req last(String path) {
        StandInServer.Req found = null;
        for (StandInServer.Req r : use().requests()) {
            found = path.equals(r.path) ? r : found;
        }
        return found;
    }

    /**
     * Starts a server of the test's own from the seed (its users' records start afresh) and
     * points the app at it; the caller stops it.
     */
    public static StandInServer own() throws IOException {
        StandInServer own = StandInServer.start(0, Paths.get(StandInServer.DEFAULT_SEED));
        for (Map.Entry<String, String> e : own.appPrefs().entrySet()) {
            Prefs.putString(e.getKey(), e.getValue());
        }
        ApiUrls.instance = null;
        return own;
    }

    /** The first view of the type in root's tree (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper in steps until done holds; fails after about thirty seconds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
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
