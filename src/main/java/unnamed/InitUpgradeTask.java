package unnamed;

import com.belvilor.android.general_aged.WaquApplication;

/**
 * Notes an app upgrade at launch: when the version differs from the one seen last time, the old
 * version code goes to "flag_old_version_code" for the upgrade report.
 */
public class InitUpgradeTask {

    private static final String KEY_LAST_VERSION_CODE = "flag_last_version_code";

    public void start() {
        int current = WaquApplication.getInstance().getVersionCode();
        int last = Prefs.getInt(KEY_LAST_VERSION_CODE, 0);
        if (last > 0 && last != current) {
            Prefs.putInt("flag_old_version_code", last);
        }
        Prefs.putInt(KEY_LAST_VERSION_CODE, current);
    }
}
