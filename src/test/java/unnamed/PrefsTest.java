package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.store.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class PrefsTest {

    private static UserInfo user(String uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        return user;
    }

    @Test
    public void prefsAndPrefUtilReadEachOthersKeys() {
        // AppStartup sets app_inited through Prefs, WaquApplication reads it as a PrefUtil flag.
        Prefs.putBoolean("app_inited", true);
        assertTrue(PrefUtil.getFlag("app_inited", false));
        // LoginAction sets the flag through PrefUtil, TopicsEditActivity reads it through Prefs.
        PrefUtil.setFlag("flag_first_enter_topic", false);
        assertFalse(Prefs.getBoolean("flag_first_enter_topic", true));
        Prefs.putInt(AppConstants.FLAG_APP_LAUNCH_COUNT, 3);
        assertEquals(3, PrefUtil.getInt("flag_app_launch_count", 1));
        PrefUtil.remove("flag_app_launch_count");
        assertEquals(0, Prefs.getInt(AppConstants.FLAG_APP_LAUNCH_COUNT, 0));
    }

    @Test
    public void userKeysAreSharedByBothNamesAndKeptApartPerUser() {
        UserInfo a = user("u1");
        UserInfo b = user("u2");
        String key = "flag_bootstrap_general_offline_pl";
        PrefUtil.putString(a, key, "{\"count\":2}");
        assertEquals("{\"count\":2}", Prefs.getUserString(a, key, ""));
        assertEquals("", Prefs.getUserString(b, key, ""));
        Prefs.removeUserKey(a, key);
        assertEquals("", PrefUtil.getString(a, key));

        PrefUtil.putBoolean(PrefUtil.userKey(a, "flag_sync_data_status"), true);
        assertTrue(Prefs.getUserBoolean(a, "flag_sync_data_status"));
        assertFalse(Prefs.getUserBoolean(b, "flag_sync_data_status"));
        assertTrue(PrefUtil.getUserBoolean(a, "flag_sync_data_status", false));
    }

    @Test
    public void changingTheProfileKeepsTheOldOneAsLastProfile() {
        PrefUtil.setProfile("general_and");
        assertEquals("", PrefUtil.getLastProfile());
        PrefUtil.setProfile("general_and");
        assertEquals("", PrefUtil.getLastProfile());
        PrefUtil.setProfile("general_child");
        assertEquals("general_and", PrefUtil.getLastProfile());
        assertEquals("general_child", PrefUtil.getChannel());
    }
}
