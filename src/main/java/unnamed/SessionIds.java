package unnamed;

/**
 * The seq that names the current app session. The cached seq is made once per process, from the
 * time it is first asked for.
 */
public class SessionIds {

    private static String seq;
    private static String cacheSeq;

    public static String getSeq() {
        return seq;
    }

    public static void setSeq(String value) {
        seq = value;
    }

    public static synchronized String getCacheSeq() {
        if (cacheSeq == null) {
            cacheSeq = String.valueOf(System.currentTimeMillis());
        }
        return cacheSeq;
    }
}
