package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: LBannerEvent
 * @Description: 运营位曝光事件(本地统计)
 */
public class LBannerEvent implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    public String key;

    public String opid;

    public String qdid;

    public String type;

    public String refer;

    public String referCid;

    public int position;

    public long rseq;

    public LBannerEvent() {

    }

    public LBannerEvent(String key, String opid, String refer, long rseq) {
        this.key = key;
        this.opid = opid;
        this.refer = refer;
        this.rseq = rseq;
    }
}
