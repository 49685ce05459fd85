package com.example.scan.camera;

import android.hardware.Camera;

/** Switches the torch of the open camera. */
public final class FlashlightManager {
    private FlashlightManager() {
    }

    public static void setFlashlight(boolean active) {
        // cameraManager must already be set. A null camera or a camera without flash makes this
        // call do nothing.
        Camera camera = CameraManager.cameraManager.camera;
        Camera.Parameters parameters = camera == null ? null : camera.getParameters();
        // a camera without a flash reports no flash mode and refuses one
        if (parameters != null && parameters.getFlashMode() != null) {
            parameters.setFlashMode(active ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
