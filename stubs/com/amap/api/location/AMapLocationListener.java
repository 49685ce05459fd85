/*
 * Stand-in for the AMap location SDK (its client talks to its maker's servers): receives the
 * fixes of AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
