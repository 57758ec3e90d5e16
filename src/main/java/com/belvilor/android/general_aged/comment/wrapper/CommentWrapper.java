/*
 * Wraps one comment for display with its source and play cards, parent comment chain and a total.
 * The four boolean label flags carry no @Expose, so a Gson instance that filters on @Expose
 * neither reads nor writes them.
 */
package com.belvilor.android.general_aged.comment.wrapper;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Comment;
import com.belvilor.android.general_aged.content.CardContent;

import java.io.Serializable;
import java.util.List;

public class CommentWrapper implements Serializable {

    /**
     * A fixed serialVersionUID keeps the Java-serialized form compatible across compatible class
     * changes.
     */
    private static final long serialVersionUID = -1227939717518142102L;

    @Expose
    public Comment currentComment;  // 当前回复的评论

    @Expose
    public CardContent.Card source;

    @Expose
    public CardContent.Card playSource;

    @Expose
    public List<Comment> parents;

    @Expose
    public int total;

    public boolean isHotLabel;  // 是否显示热门标签

    public boolean isHot;   // 是否是热门评论

    public boolean isLastLabel;  // 是否显示最新标签

    public boolean isLast;  // 是否是最新评论
}
