/*
 * Holds a comment card response: a status flag and message, the related trend, one comment card, a
 * card list, hot and normal card lists, and a last_pos paging cursor.
 */
package com.belvilor.android.general_aged.comment.wrapper;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.dynamic.model.DynamicInfo;

import java.util.List;

import unnamed.BaseContent;

public class CommentCardContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public DynamicInfo trend;

    @Expose
    public CardContent.Card commentInfo;

    @Expose
    public List<CardContent.Card> commentInfoList;

    @Expose
    public List<CardContent.Card> hot;

    @Expose
    public List<CardContent.Card> normal;

    @Expose
    public int last_pos;
}
