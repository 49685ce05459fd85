/* Stand-in for the AMap search service (a web service of its maker): one place. */
package com.amap.api.services.core;

/**
 * This uses public fields, while AMap's PoiItem has getters.
 */
public final class PoiItem {
    public final String title;
    public final String provinceName;
    public final String cityName;
    public final String adName;
    /** The street address. */
    public final String snippet;
    public final LatLonPoint latLonPoint;

    public PoiItem(String title, String provinceName, String cityName, String adName, String snippet, LatLonPoint latLonPoint) {
        this.title = title;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }
}
