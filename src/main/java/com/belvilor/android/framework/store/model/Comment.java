package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * @ClassName: Comment
 * @Description: 评论
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
}
