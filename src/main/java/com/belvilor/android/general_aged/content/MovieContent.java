package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

/**
 * A page of the films the user bought, with the ticket and VIP state.
 */
public class MovieContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public int last_pos;

    @Expose
    public List<CardContent.Card> boughtFilms;

    @Expose
    public int filmTicketNum;

    @Expose
    public String filmUrl;

    @Expose
    public long vipEndTime;

    @Expose
    public String vipUrl;
}
