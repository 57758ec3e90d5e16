package unnamed;

/**
 * Told when a paid video was unlocked: time is what the server reports for the VIP period (or 0).
 */
public interface VipVideoPlayListener {

    void onVideoUnlocked(int time);
}
