package unnamed;

/**
 * Listeners of a player view (BaseWqPlayerView); each gets the engine that plays.
 */
public class PlayerCallbacks {

    public interface OnPreparedListener {
        void onPrepared(PlayerEngine mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayerEngine mp);
    }

    /** rateInfo is the loading rate as shown to the user, e.g. "12k/s". */
    public interface OnBufferingListener {
        void onBufferingUpdate(PlayerEngine mp, String rateInfo);
    }

    /** what: 3 render start, 701 buffering start, 702 buffering end. */
    public interface OnInfoListener {
        boolean onInfo(PlayerEngine mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PlayerEngine mp, int what, int extra);
    }
}
