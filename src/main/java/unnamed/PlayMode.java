package unnamed;

/**
 * How background audio moves on after a video ends: LIST stops after the last one, SINGLE repeats
 * the current one, LOOP goes round the list.
 */
public enum PlayMode {
    LIST,
    SINGLE,
    LOOP
}
