package unnamed;

import android.content.Context;

/**
 * Start-up setup of the screen values; its screen helpers are those of DisplayUtils.
 */
public class BaseAppInit {

    public static void init(Context context) {
        DisplayUtils.screenDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, int dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
