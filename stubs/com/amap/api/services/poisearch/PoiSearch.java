/*
 * Stand-in for the AMap place search (a web service of its maker). It searches the small place
 * list in Places: a place matches when its name, its address, or its province, city and district
 * names joined with its address (so a region's name finds that region's places) hold the keyword
 * (an empty keyword matches all) and, with a bound, when it lies within the bound's radius,
 * nearest first. The page asked for reaches the listener on the main thread with code 1000, as
 * the service answers on success.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        /**
         * These are public fields, while AMap's Query sets them through setPageSize and
         * setPageNum.
         */
        public int pageSize = 20;
        public int pageNum;

        /** Only the keyword narrows the search; type and city are not kept. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    /**
     * This is a public field, while AMap's PoiSearch takes the bound through setBound.
     */
    public SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : Places.PLACES) {
            String region = place.provinceName + place.cityName + place.adName + place.snippet;
            if ((place.title.contains(query.keyword) || region.contains(query.keyword))
                    && (bound == null || distance(bound.center, place.latLonPoint) <= bound.radiusInMeters)) {
                found.add(place);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(place -> distance(bound.center, place.latLonPoint)));
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    /** Great-circle distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }
}
