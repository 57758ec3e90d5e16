/*
 * Picks the loader for source flag s: the kept, playlist, search and ju flags map to their own
 * loaders. Any other flag uses the playlist loader when the video has a playlist id, and the empty
 * loader otherwise. Example: a null video with an unknown flag gives EmptyPlayListLoader.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.ui.PlayActivity;

public class PlayListLoaderFactory {
    public static BasePlayListLoader create(PlayActivity activity, Video video, String s) {
        return "flag_from_kept_video".equals(s) ? new KeptVideoLoader(activity, s)
                : "flag_from_playlist_video".equals(s) ? new PlayListVideoLoader(activity, s)
                : "flag_from_search_video".equals(s) ? new SearchVideoLoader(activity, s)
                : "flag_from_ju_video".equals(s) ? new JuVideoLoader(activity, s)
                : video != null && StringUtils.isNotEmpty(video.playlist) ? new PlayListVideoLoader(activity, s) : new EmptyPlayListLoader(activity, s);
    }
}
