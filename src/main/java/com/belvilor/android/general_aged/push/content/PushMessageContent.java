package com.belvilor.android.general_aged.push.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Video;

import java.io.Serializable;

/**
 * A pushed message as its JSON payload arrives (WqIntentService) and as notifications carry it.
 * pushSource and refer are set on receipt.
 */
public class PushMessageContent implements Serializable {

    @Expose
    public String pushId;
    public int pushSource;
    @Expose
    public int type;
    public String refer;
    @Expose
    public String wid;
    @Expose
    public String pid;
    @Expose
    public String ctag;
    @Expose
    public String ts;
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public String imageUrl;
    @Expose
    public String dataId;
    @Expose
    public String url;
    @Expose
    public String actionUrl;
    @Expose
    public Video notifyVideo;
}
