/*
 * Startup response listing actions, each with titles, a count and a type, plus a conf_op string.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

public class BootStrapContent extends BaseContent {
    @Expose
    public List<Action> actions;
    @Expose
    public String conf_op;

    public class Action {
        @Expose
        public List<String> titles;
        @Expose
        public int count;
        @Expose
        public int type;
    }

    /**
     * Conversion flags numbered 1 to 4, covering playlist, album and offline in the pairs their
     * names give.
     */
    public static final int FLAG_PL_TO_ALBUM = 1;
    public static final int FLAG_ALBUM_TO_PL = 2;
    public static final int FLAG_PL_TO_OFFLINE = 3;
    public static final int FLAG_ALBUM_TO_OFFLINE = 4;
}
