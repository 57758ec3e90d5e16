package unnamed;

public class TimeFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago a time (milliseconds, as text) was: "刚刚" within a minute, "N分钟前" within an
     * hour, "N小时前" within a day, else the date "yyyy-MM-dd".
     */
    public static String formatTime(String millis) {
        long time = Long.parseLong(millis);
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        return DateUtil.format(time, "yyyy-MM-dd");
    }

    public static String formatTimestamp(String millis) {
        return formatTime(millis);
    }

    public static String formatTime(long time, String pattern) {
        return DateUtil.format(time, pattern);
    }
}
