/*
 * Stand-in for the AMap geocoding service (a web service of its maker). The app never reads a
 * result, so the lookups carry none: a name lookup answers nothing, a point lookup answers an
 * empty result with code 1000 on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public static final String AMAP = "amap";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This returns nothing, while AMap's blocks and returns the addresses found.
     */
    public void getFromLocationName(GeocodeQuery query) {
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(), 1000);
            }
        });
    }
}
