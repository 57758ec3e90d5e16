package unnamed;

import android.content.Context;

/**
 * Screen sizes and dp conversion. BaseAppInit hands its screen helpers on to this class.
 */
public class DisplayUtils {

    /** Screen density, set by BaseAppInit.init; 0 until then. */
    public static float screenDensity;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
