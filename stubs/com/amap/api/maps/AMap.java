/*
 * Stand-in for the AMap map SDK (a renderer drawing with native code): keeps the camera of a
 * MapView and tells the listener of every move.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 10F);
    private OnCameraChangeListener listener;

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This takes a CameraPosition, while AMap's moveCamera takes a CameraUpdate.
     */
    public void moveCamera(CameraPosition position) {
        changeCamera(position);
        finishCamera();
    }

    void changeCamera(CameraPosition position) {
        cameraPosition = position;
        if (listener != null) {
            listener.onCameraChange(position);
        }
    }

    void finishCamera() {
        if (listener != null) {
            listener.onCameraChangeFinish(cameraPosition);
        }
    }
}
