/*
 * Stand-in for the AMap location SDK (its client talks to its maker's servers). It reports the
 * newest last known location of the device's enabled providers, as the host's LocationManager
 * gives it, with the Geocoder's address when it has one; without a location it reports error
 * code 1. Reports reach the listener on the main thread, once or every interval until stopped.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!option.onceLocation) {
            handler.postDelayed(report, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location newest = null;
        try {
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // Code 1 here, while AMap reports a missing location permission as code 12.
            return new AMapLocation(1, "no location permission", e.getMessage());
        }
        if (newest == null) {
            return new AMapLocation(1, "no known location", "providers: " + providers);
        }
        // Coordinates stay as LocationManager gives them, in WGS-84, while AMap reports GCJ-02
        // coordinates inside mainland China.
        return new AMapLocation(newest, option.needAddress ? address(newest) : "");
    }

    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null ? "" : addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }
}
