package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvilor.android.framework.store.model.Video;

/**
 * Tells the screens that a download ended: the broadcast carries the video ("waqu_extra_video")
 * and whether its file is now stored ("extra_result"). It goes out globally and locally, as the
 * user centre listens on both channels.
 */
public class DownloadDispatcher {

	public static final String BROADCAST_DOWNLOAD_STATE_CHANGED = "broadcast_download_state_changed";

	public static void notifyResult(Context context, Video video, boolean result) {
		Intent intent = new Intent(BROADCAST_DOWNLOAD_STATE_CHANGED);
		intent.putExtra("waqu_extra_video", video);
		intent.putExtra("extra_result", result);
		context.sendBroadcast(intent);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
