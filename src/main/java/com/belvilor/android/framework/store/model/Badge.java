package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: Badge
 * @Description: 徽章
 */
public class Badge implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
}
