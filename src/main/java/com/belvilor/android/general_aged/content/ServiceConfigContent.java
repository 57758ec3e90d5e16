package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

/**
 * Switches the server hands to the app at start (appconfig). A missing switch keeps the stored
 * value.
 */
public class ServiceConfigContent extends BaseContent {

    /** Whether the make-money tab and the red packs are shown (kept in the pref "show_earn_money"). */
    @Expose
    public Boolean showEarnMoney;

    /** Game icon of the "me" tab (kept in the pref "flag_update_game_icon_url"). */
    @Expose
    public String gameIconUrl;
}
