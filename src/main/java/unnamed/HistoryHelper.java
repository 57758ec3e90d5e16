package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.Video;

/**
 * The video watched last, as the home feed reply names it (SyncCardTask keeps it); a returning
 * user is reminded of it at launch.
 */
public class HistoryHelper {

    static final String KEY_LAST_WATCH_VIDEO = "flag_last_watch_video";

    public static void saveLastWatch(Video video) {
        Prefs.putString(KEY_LAST_WATCH_VIDEO, video == null ? "" : JsonUtil.toJson(video));
    }

    public static void showHistory(Activity activity) {
        Video video = JsonUtil.fromJson(Prefs.getString(KEY_LAST_WATCH_VIDEO, ""), Video.class);
        if (video != null && StringUtils.isNotEmpty(video.title)) {
            Toast.makeText(activity, "上次看到：" + video.title, Toast.LENGTH_LONG).show();
        }
    }
}
