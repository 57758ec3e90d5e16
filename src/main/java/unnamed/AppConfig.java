package unnamed;

/**
 * Build-time settings of the app.
 */
public class AppConfig {

    public static final String PLATFORM = "android";
    public static final String platform = PLATFORM;

    public static final String APP_NAME = "general_aged";
    public static final String appName = APP_NAME;

    public static final String PARTNER = "official";
    public static final String channel = PARTNER;

    /** Release builds talk to the production host set in ApiUrls. */
    public static final boolean RELEASE = true;

    public static final boolean LOG_DISABLED = false;

    public static final boolean SYNC_ENABLED = true;

    /** No Umeng app key is configured (LaunchActivity holds a placeholder). */
    public static final boolean umengEnabled = false;

    /** The promoter code this build was made for; empty for the plain build. */
    public static final String masterCode = "";
}
