package com.belvilor.android.general_aged.article.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An article, known by its id; ctag names the list it was picked from.
 */
public class Article implements Serializable {

    @Expose
    public String articleId;
    @Expose
    public String ctag;
}
