package unnamed;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.PlayActivity;

/**
 * Offers to follow the topic of the video playing; following goes through TopicAttendHelper, as
 * on the topic screens, and tells the player to refresh its topic view.
 */
public class TopicHelper {

    private final PlayActivity activity;
    private ConfirmDialog dialog;

    public TopicHelper(PlayActivity activity) {
        this.activity = activity;
    }

    public void show(final Video video, final Topic topic, final PlayList playList, final String refer) {
        if (topic == null || topic.liked || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new ConfirmDialog(activity);
        dialog.setMessage("关注话题「" + (topic.name == null ? "" : topic.name) + "」，以后常看同类视频？");
        dialog.setPositiveButton("关注", v -> {
            dialog.dismiss();
            TopicAttendHelper.attend(topic, false, true, null, refer, "", true);
            activity.sendBroadcast(new android.content.Intent("action_save_topic"));
            EventTracker.getInstance().track("btncli", new String[]{"refer:" + refer, "type:topic_follow",
                    "tid:" + topic.cid, "wid:" + video.wid, "qdid:" + (playList == null ? "" : playList.id)});
        });
        dialog.setNegativeButton(R.string.app_cancel, v -> dialog.dismiss());
        dialog.show();
    }
}
