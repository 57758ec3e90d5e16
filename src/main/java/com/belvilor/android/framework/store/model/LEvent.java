package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: LEvent
 * @Description: 本地统计事件, 各统计表(LadEventDao, LdwEventDao ...)共用
 */
public class LEvent implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    public String key;

    public String refer;

    public long rseq;

    public long time;
}
