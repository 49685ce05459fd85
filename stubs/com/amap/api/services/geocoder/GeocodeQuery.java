/* Stand-in for the AMap geocoding service (a web service of its maker): a place name to look up. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    /**
     * Both arguments are dropped here, while AMap's query keeps them.
     */
    public GeocodeQuery(String locationName, String city) {
    }
}
