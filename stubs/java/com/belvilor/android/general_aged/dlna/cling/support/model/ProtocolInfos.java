// Stand-in for Cling's ProtocolInfos (repackaged Cling support library, not served by any
// registry): a renderer's comma-separated protocol list, e.g. "http-get:*:video/mp4:*".
package com.belvilor.android.general_aged.dlna.cling.support.model;

public class ProtocolInfos {

    private final String value;

    public ProtocolInfos(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        return value;
    }
}
