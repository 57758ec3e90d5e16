package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: Live
 * @Description: 直播
 */
public class Live implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
}
