// Stand-in for Cling's TransportInfo (repackaged Cling support library, not served by any
// registry): the renderer's transport state (NO_MEDIA_PRESENT, STOPPED, PLAYING,
// PAUSED_PLAYBACK).
package com.belvilor.android.general_aged.dlna.cling.support.model;

public class TransportInfo {

    private final String currentTransportState;

    public TransportInfo(String currentTransportState) {
        this.currentTransportState = currentTransportState;
    }

    public String getCurrentTransportState() {
        return currentTransportState;
    }
}
