// Stand-in for Cling's PositionInfo (repackaged Cling support library, not served by any
// registry): track length and position as the renderer reports them ("H:MM:SS").
package com.belvilor.android.general_aged.dlna.cling.support.model;

public class PositionInfo {

    private final String trackDuration;
    private final String relTime;

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }
}
