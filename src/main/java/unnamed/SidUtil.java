package unnamed;

import java.util.UUID;

/**
 * The sid: an id made once per install and kept in the preferences. Requests send it to name the
 * device, also for users who never sign in.
 */
public class SidUtil {

    private static final String KEY_SID = "flag_sid";

    private static String sid;

    public static synchronized String getSid() {
        if (StringUtils.isEmpty(sid)) {
            sid = PrefUtil.getString(KEY_SID, "");
            if (StringUtils.isEmpty(sid)) {
                sid = UUID.randomUUID().toString().replace("-", "");
                PrefUtil.putString(KEY_SID, sid);
            }
        }
        return sid;
    }
}
