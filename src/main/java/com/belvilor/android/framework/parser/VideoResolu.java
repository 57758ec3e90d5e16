package com.belvilor.android.framework.parser;

import com.belvilor.android.framework.store.model.PlayUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The play address of one video at one resolution, filled by VideoUrlAuther.
 */
public class VideoResolu {

    public String wid;
    /** "normal", "high" or "super". */
    public String resolu;
    /** The chosen address, null when none could be had. */
    public PlayUrl playUrl;
    /** Which of the video's sources is tried; each failed source moves it on by one. */
    public int index;
    /** The resolution the address was taken for (may be lower than resolu when that is missing). */
    public String resoluType;
    /** Why no address could be had, shown instead of the generic error; null otherwise. */
    public String message;
    public boolean hasSelfMark;
    /** The resolutions the video offers. */
    public List<String> urls = new ArrayList<>();

    public VideoResolu(String wid, String resolu) {
        this.wid = wid;
        this.resolu = resolu;
    }
}
