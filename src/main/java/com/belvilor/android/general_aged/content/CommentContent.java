/*
 * Comment list response with status, message, a lastpos paging cursor, the related trend, and
 * opinions that pair each comment with its parent chain.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Comment;
import com.belvilor.android.general_aged.dynamic.model.DynamicInfo;

import java.util.List;

import unnamed.BaseContent;

/**
 * @Description 评论信息
 */
public class CommentContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public int lastpos;

    @Expose
    public DynamicInfo trend;

    @Expose
    public List<Opinion> opinions;

    /**
     * Inner class, so each Opinion is tied to an enclosing CommentContent instance.
     */
    public class Opinion {
        @Expose
        public List<Comment> parents;
        @Expose
        public Comment comment;
    }
}
