/*
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), not served:
 * one fix, or a failure with a non-zero error code.
 */
package com.amap.api.location;

public class AMapLocation {

    public static final int ERROR_CODE_NO_FIX = 12;

    private final int errorCode;
    private final String city;
    private final double longitude;
    private final double latitude;

    AMapLocation(int errorCode, String city, double longitude, double latitude) {
        this.errorCode = errorCode;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
