/* Stand-in for the AMap search service (a web service of its maker): one page of found places. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public final class PoiResult {
    /**
     * This is a public field, while AMap's PoiResult gives the places through getPois().
     */
    public final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }
}
