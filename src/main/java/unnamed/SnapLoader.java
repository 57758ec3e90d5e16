package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvilor.android.framework.store.model.Snap;

/**
 * Hands a snap (趣点) chosen on the seek bar to the player: message 1000 with the snap under
 * "snap". The snap comes with its play URL from the card lists.
 */
public class SnapLoader {

    private static final SnapLoader INSTANCE = new SnapLoader();

    public static SnapLoader getInstance() {
        return INSTANCE;
    }

    /** record also adds the snap to the user's snap history on the server. */
    public void load(boolean record, Snap snap, Handler handler) {
        if (snap == null || handler == null) {
            return;
        }
        if (record) {
            new HisVideoManager().reportQudianClick(snap);
        }
        Message msg = handler.obtainMessage(1000);
        Bundle data = new Bundle();
        data.putSerializable("snap", snap);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
