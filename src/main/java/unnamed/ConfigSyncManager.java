package unnamed;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.AdConfigContent;
import com.belvilor.android.general_aged.content.BaseAdConfigContent;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad setup from the server (splash, pre-roll and feed sources for adult and child mode). A
 * sync only keeps the reply under "ad_controller_response"; the setup in use is the one kept when
 * prepare() ran, so a launch works with the setup of the one before and clearCache() + prepare()
 * picks up a newer one.
 */
public class ConfigSyncManager {

    private static final ConfigSyncManager INSTANCE = new ConfigSyncManager();

    private AdConfigContent config;
    private boolean prepared;
    private boolean synced;
    private boolean syncing;

    public static ConfigSyncManager getInstance() {
        return INSTANCE;
    }

    /** One of the app's own ads from its JSON (as a web page passes it), or null. */
    public static WaquAdvertisement parseAdvertisement(String json) {
        return JsonUtil.fromJson(json, WaquAdvertisement.class);
    }

    /** The page the ads are placed for now (its refer, e.g. "pplays" for the play screen). */
    private String refer;

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /** Takes the kept setup into use, once until clearCache(). */
    public synchronized void prepare() {
        if (!prepared) {
            config = JsonUtil.fromJson(Prefs.getString(AppConstants.AD_CONTROLLER_RESPONSE, ""), AdConfigContent.class);
            prepared = true;
        }
    }

    public void sync() {
        sync(false);
    }

    /** Fetches the setup once per process; force fetches again. */
    public synchronized void sync(boolean force) {
        if (syncing || (synced && !force)) {
            return;
        }
        syncing = true;
        new ApiRequest<AdConfigContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().adInfosUrl);
            }

            @Override
            protected void onSuccess(AdConfigContent result) {
                synchronized (ConfigSyncManager.this) {
                    syncing = false;
                    if (result != null) {
                        synced = true;
                        Prefs.putString(AppConstants.AD_CONTROLLER_RESPONSE, JsonUtil.toJson(result));
                    }
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                syncing = false;
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                syncing = false;
            }
        }.start(AdConfigContent.class);
    }

    /** The sources of the current mode's ads (splash, pre-roll, feed) that the setup names. */
    public synchronized List<Object> getChannels() {
        List<Object> channels = new ArrayList<Object>();
        BaseAdConfigContent.AdConfig ads = currentAds();
        if (ads != null) {
            for (Object source : new Object[]{ads.splash, ads.dataPre, ads.dataFlow}) {
                if (source != null) {
                    channels.add(source);
                }
            }
        }
        return channels;
    }

    /** The splash ad source of the current mode, or null when none is set up. */
    public synchronized BaseAdConfigContent.Splash getSplash() {
        BaseAdConfigContent.AdConfig ads = currentAds();
        return ads == null ? null : ads.splash;
    }

    /** Drops the setup in use; prepare() takes the kept one. */
    public synchronized void clearCache() {
        config = null;
        prepared = false;
    }

    public void reload(boolean force) {
        prepare();
        sync(force);
    }

    /**
     * A page of feed cards with the feed ads (flowPage) merged in. The app places no third-party
     * ads, so the page's cards come back as a new list (empty for none).
     */
    public <T> List<T> buildCardList(List<T> cards, boolean firstPage, BaseAdapter adapter, int placedAds,
                                     BaseAdConfigContent.Page flowPage) {
        return cards == null ? new ArrayList<T>() : new ArrayList<T>(cards);
    }

    /** As buildCardList. */
    public <T> List<T> mergeCards(List<T> cards, boolean firstPage, BaseAdapter adapter, int placedAds,
                                  BaseAdConfigContent.Page flowPage) {
        return buildCardList(cards, firstPage, adapter, placedAds, flowPage);
    }

    private BaseAdConfigContent.AdConfig currentAds() {
        prepare();
        if (config == null) {
            return null;
        }
        UserInfo user = Session.getInstance().getCurUserInfo();
        BaseAdConfigContent mode = user == null || user.isAdult() ? config.adult : config.child;
        return mode == null || !mode.adGet ? null : mode.adConfig;
    }
}
