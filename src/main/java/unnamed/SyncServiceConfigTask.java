package unnamed;

import com.belvilor.android.general_aged.content.ServiceConfigContent;

/**
 * Fetches the app switches (appconfig) and stores those the reply carries.
 */
public class SyncServiceConfigTask extends ApiRequest<ServiceConfigContent> {

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().appConfigUrl);
    }

    @Override
    protected void onSuccess(ServiceConfigContent config) {
        if (config == null) {
            return;
        }
        if (config.showEarnMoney != null) {
            Prefs.putBoolean("show_earn_money", config.showEarnMoney);
        }
        if (config.gameIconUrl != null) {
            Prefs.putString("flag_update_game_icon_url", config.gameIconUrl);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
