/*
 * Callback taking a comment wrapper and a parent comment on click.
 */
package com.belvilor.android.general_aged.comment.wrapper;

import com.belvilor.android.framework.store.model.Comment;

public interface OnCommentClickListener {
    void onCommentClick(CommentWrapper currrentOpinion, Comment parentComment);
}
