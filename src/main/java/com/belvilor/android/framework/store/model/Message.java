package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: Message
 * @Description: 网页消息(标题、地址、来源)
 */
public class Message implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public String url;

    public String title;

    public String refer;

    public String source;

    public String info;
}
