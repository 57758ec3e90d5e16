/*
 * Response for an article view, holding a success flag, the Article itself and its related topics,
 * all mapped by Gson through @Expose.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.article.model.Article;

import java.util.List;

import unnamed.BaseContent;

/**
 * @ClassName ArticleContent
 * @Description 图文信息
 */
public class ArticleContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public Article article;

    @Expose
    public List<Topic> topics;
}
