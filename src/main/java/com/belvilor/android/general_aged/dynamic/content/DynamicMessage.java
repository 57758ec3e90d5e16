package com.belvilor.android.general_aged.dynamic.content;

import java.io.Serializable;

/**
 * @ClassName: DynamicMessage
 * @Description: 动态消息 (one row of the dynamic-message list)
 */
public class DynamicMessage implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
}
