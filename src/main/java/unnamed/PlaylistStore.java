package unnamed;

/**
 * The last video watched in each playlist, so the playlist can be resumed there.
 */
public class PlaylistStore {

    private static final String KEY_PREFIX = "playlist_last_wid_";

    public void save(String playlistId, String wid) {
        if (StringUtils.isNotEmpty(playlistId) && StringUtils.isNotEmpty(wid)) {
            PrefUtil.putString(KEY_PREFIX + playlistId, wid);
        }
    }

}
