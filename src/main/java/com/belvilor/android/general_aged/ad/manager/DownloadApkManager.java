package com.belvilor.android.general_aged.ad.manager;

import com.belvilor.android.general_aged.ad.listener.MDownloadListener;
import com.belvilor.android.general_aged.ad.model.WaquAdvertisement;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads of the apps that ads offer. Ads are not served in this build, so an ad offers no app
 * file: a download ends at once with an error to the ad's listener.
 */
public class DownloadApkManager {

    private static final DownloadApkManager INSTANCE = new DownloadApkManager();

    private final Map<String, MDownloadListener> listeners = new HashMap<>();

    public static DownloadApkManager getInstance() {
        return INSTANCE;
    }

    /** Would start the download service; there is nothing to download. */
    public static void startApkDownLoadService() {
    }

    public synchronized void setDownloadListenerr(WaquAdvertisement advertisement, MDownloadListener listener) {
        if (advertisement != null && advertisement.adid != null) {
            listeners.put(advertisement.adid, listener);
        }
    }

    public void startApkDownLoad(WaquAdvertisement advertisement) {
        MDownloadListener listener;
        synchronized (this) {
            listener = listeners.remove(advertisement.adid);
        }
        if (listener != null) {
            listener.error(advertisement.adid, "no app to download");
        }
    }
}
