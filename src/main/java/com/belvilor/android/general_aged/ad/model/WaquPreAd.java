package com.belvilor.android.general_aged.ad.model;

import com.belvilor.android.framework.store.model.Live;
import com.belvilor.android.framework.store.model.Snap;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * What the player shows before or beside a video. adType tells which: "third" (an ad network's
 * pre-roll), "waqu_live" (a live stream at preurl), "waqu_ad" / "waqu_pic" (one of the app's own
 * ads as a video at preurl or as pictures), "small_window" / "live_small" (a small window beside
 * the video), "small_snap" (a snap of the video itself).
 */
public class WaquPreAd implements Serializable {

    @Expose
    public String adType;
    @Expose
    public String preurl;
    @Expose
    public Live live;
    @Expose
    public WaquAdvertisement waquAdvert;
    @Expose
    public WaquAdvertisement smallWindowAd;
    @Expose
    public Snap snap;
}
