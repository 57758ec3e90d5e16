package com.belvilor.android.general_aged.ad.listener;

/**
 * Progress of the download of an app an ad offers, by the ad's id.
 */
public interface MDownloadListener {

    void start(String id, String title, long fileSize);

    void update(String id, String title, long fileSize, long downedSize);

    void finish(String id, String title, String path);

    void error(String id, String error);
}
