package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

/**
 * The common parameters sent with every batch of events: those of every request, plus whether
 * the device is on Wi-Fi and how often the app was launched.
 */
public class StatsParams implements EventTracker.Listener {

    private final Context context;

    public StatsParams(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put(CommonParams.KEY_IS_WIFI, String.valueOf(NetworkUtil.isWifi(context)));
        params.put(CommonParams.KEY_LH_NUM, String.valueOf(PrefUtil.getInt(AppConstants.FLAG_APP_LAUNCH_COUNT, 1)));
        return params;
    }
}
