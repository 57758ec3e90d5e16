package unnamed;

/**
 * Switches set while the app runs. While enabled is on, EventFlushService neither tracks nor
 * flushes events.
 */
public class RuntimeFlags {

    public static volatile boolean enabled = false;
}
