/*
 * Stand-in for the AMap map SDK (a renderer drawing with native code): a plain View holding one
 * AMap. It draws no map; dragging it pans the camera (256 px per 360 degrees at zoom 0, the web
 * map scale), reported to the camera listener while moving and when let go.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * This is a plain View, while AMap's MapView is a FrameLayout.
 */
public class MapView extends View {
    private final AMap map = new AMap();
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            // Dragging only pans here, while AMap's view also pinch-zooms and flings.
            case MotionEvent.ACTION_MOVE:
                CameraPosition position = map.cameraPosition;
                double degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, position.zoom));
                double latitude = position.target.latitude + (event.getY() - lastY) * degreesPerPixel * Math.cos(Math.toRadians(position.target.latitude));
                double longitude = position.target.longitude - (event.getX() - lastX) * degreesPerPixel;
                map.changeCamera(new CameraPosition(new LatLng(Math.max(-85.0, Math.min(85.0, latitude)), longitude), position.zoom));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.finishCamera();
                break;
            default:
                return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
