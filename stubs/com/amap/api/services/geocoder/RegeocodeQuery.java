/* Stand-in for the AMap geocoding service (a web service of its maker): a point to name. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    /**
     * All arguments are dropped here, while AMap's query keeps them.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
