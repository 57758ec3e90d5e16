package com.belvilor.android.general_aged.dynamic.model;

import java.io.Serializable;

/**
 * @ClassName: DynamicInfo
 * @Description: 动态 (the "trend" a comment list or card carries)
 */
public class DynamicInfo implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
}
