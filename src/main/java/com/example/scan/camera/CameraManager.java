package com.example.scan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the back camera: opens it on a surface, runs the preview and hands single preview frames
 * and autofocus results to the handlers that ask for them.
 */
public final class CameraManager {
    /** Shared process-wide; ScanActivity creates it on first use. */
    public static CameraManager cameraManager;

    public final Context context;
    /**
     * Set by openDriver; the methods below do nothing while it is null.
     */
    public Camera camera;
    /**
     * True once startPreview has run; frame and focus requests are ignored while it is false.
     */
    public boolean previewing;
    /** Frames are requested one at a time, so a slow decode never queues frames. */
    public final boolean useOneShotPreviewCallback = true;
    /**
     * One reused callback: each request overwrites its handler and message, so only the last
     * request is answered.
     */
    public final PreviewCallback previewCallback = new PreviewCallback();
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera on the given surface unless it is already open. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open throws RuntimeException when the camera is held elsewhere; that
            // exception is not turned into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
            camera.setPreviewDisplay(holder);
            // the scanner screen is portrait, the sensor landscape
            camera.setDisplayOrientation(90);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            // Set after startPreview, so a start that throws leaves previewing false.
            previewing = true;
        }
    }

    /** The next preview frame is sent to the handler as (message, width, height, data). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.previewHandler = handler;
            previewCallback.previewMessage = message;
            // The one-shot callback is removed after a single frame, so every further frame needs
            // a new request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The end of the next focus run is sent to the handler as the message. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.autoFocusHandler = handler;
            autoFocusCallback.autoFocusMessage = message;
            camera.autoFocus(autoFocusCallback);
        }
    }

    /** The square in the middle of the screen where the user is asked to hold the code. */
    public Rect getFramingRect() {
        // Computed on the first call and reused afterwards. For example, 1080 by 1920 gives size
        // 648, left 216 and top 636.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Multiplying before dividing matters in int arithmetic: 1080 * 3 / 5 is 648, while 3
            // / 5 alone would be 0.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    public static final class PreviewCallback implements Camera.PreviewCallback {
        public Handler previewHandler;
        public int previewMessage;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null) {
                // The preview size goes with the frame bytes, which do not carry their own
                // dimensions.
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                // Cleared after sending, so an extra frame delivered later is not passed on.
                previewHandler = null;
            }
        }
    }

    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        /** Focus runs are spaced by this delay while the preview lasts. */
        private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
        public Handler autoFocusHandler;
        public int autoFocusMessage;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                // The delay keeps focus runs 1.5 s apart, because the handler asks for the next
                // run when this message arrives.
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    }
}
