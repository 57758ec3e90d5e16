/*
 * Shared base for play handlers. It holds the activity, native controller and play view that
 * subclasses set. It returns the view and releases the controller when one exists. It also offers
 * a helper that puts the activity into sensor-driven rotation.
 */
package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.player.mc.NativePlayController;
import com.belvilor.android.general_aged.player.playview.PlayView;
import com.belvilor.android.general_aged.ui.PlayActivity;

public abstract class BasePlayHandler implements PlayHandler {
    protected PlayActivity activity;
    protected NativePlayController controller;
    protected PlayView playView;

    @Override
    public PlayView getPlayView() {
        return playView;
    }

    @Override
    public void releaseController() {
        // The controller may still be unset, so release is skipped instead of throwing.
        if (controller != null) {
            controller.release();
        }
    }

    // 4 = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    protected void enableAutoRotate() {
        try {
            UserInfo userInfo = Session.getInstance().getUserInfo();
            // Rotation changes only when it isn't already sensor-driven and the user's preference,
            // read with a default of true, allows it. A SessionException is logged and leaves the
            // orientation as it was.
            if (activity.getRequestedOrientation() != 4 && PrefUtil.getUserBoolean(userInfo, "flag_pre_auto_rotate", true)) {
                activity.setRequestedOrientation(4);
            }
        } catch (SessionException e) {
            Logger.logException(e);
        }
    }
}
