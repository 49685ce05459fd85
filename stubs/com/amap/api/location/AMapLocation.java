/*
 * Stand-in for the AMap location SDK (its client talks to its maker's servers): one fix, or the
 * reason there is none.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String locationDetail;
    private final String address;

    /** A fix: error code 0. */
    AMapLocation(Location location, String address) {
        super(location);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.locationDetail = "";
        this.address = address;
    }

    /** No fix: a non-zero error code and why. */
    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
        this.address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getAddress() {
        return address;
    }
}
