package unnamed;

import android.os.Handler;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.ui.MainTabActivity;

/**
 * Asks the main screen to list the playlists and albums taken offline that SyncBootTask kept
 * for the current user; the main screen's dialog removes them.
 */
public class BootstrapManager {

    public void refreshBootstrap(Handler mainTabHandler) {
        UserInfo user = Session.getInstance().getCurUserInfo();
        if (mainTabHandler == null || user == null) {
            return;
        }
        if (StringUtils.isNotEmpty(Prefs.getUserString(user, "flag_bootstrap_general_offline_pl", ""))
                || StringUtils.isNotEmpty(Prefs.getUserString(user, "flag_bootstrap_general_offline_album", ""))) {
            // the main screen shows the offline dialog for this code
            mainTabHandler.sendEmptyMessage(MainTabActivity.MSG_CLEAN_APKS);
        }
    }
}
