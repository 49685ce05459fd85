/* Stand-in for the AMap search service (a web service of its maker): a point in degrees. */
package com.amap.api.services.core;

public final class LatLonPoint {
    public final double latitude;
    public final double longitude;

    /**
     * This uses public fields, while AMap's LatLonPoint has getters and setters.
     */
    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
