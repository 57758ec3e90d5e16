// Stand-in for Cling's UpnpResponse (repackaged Cling UPnP library, not served by any registry):
// the error a device answers to an action.
package com.belvilor.android.general_aged.dlna.cling.model.message;

public class UpnpResponse {

    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Error: " + statusCode + " " + statusMessage;
    }
}
