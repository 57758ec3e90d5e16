package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: Feedback
 * @Description: 待上传的用户反馈
 */
public class Feedback implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    public String info;

    public String pageSource;

    public int feedbackType;

    public String sessId;

    public String messageId;

    public String contact;

    public String preInfoIds;

    public String videoWid;

    public String videoTitle;

    public String videoUrl;
}
