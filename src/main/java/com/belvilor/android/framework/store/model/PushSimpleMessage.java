package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: PushSimpleMessage
 * @Description: 已收到的推送(用于去重)
 */
public class PushSimpleMessage implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    public String pushId;

    public int pushSource;

    /**
     * 收到的时间
     */
    public long time;

    public PushSimpleMessage() {

    }

    public PushSimpleMessage(String pushId, int pushSource, long time) {
        this.pushId = pushId;
        this.pushSource = pushSource;
        this.time = time;
    }
}
