package com.example.scan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.scan.MyQrCodeScan;
import com.example.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quasaro.wuchanlian.R;

import java.util.Collection;

/**
 * Runs the scan on the main thread: starts the preview and the decode thread, asks the camera for
 * one frame at a time and hands a decoded result to the scanner view.
 */
public final class CaptureActivityHandler extends Handler {
    /** 1: previewing and decoding, 2: a code was decoded, 3: done (set by the activity on pause). */
    public int state;
    public final MyQrCodeScan scan;
    public final DecodeThread decodeThread;

    public CaptureActivityHandler(MyQrCodeScan scan, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper makes decode results reach the scanner view on the UI thread, whichever
        // thread creates this handler.
        super(Looper.getMainLooper());
        this.scan = scan;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        state = 1;
        CameraManager.cameraManager.startPreview();
        // Frames go to the decode thread's handler, and its result comes back here as
        // decode_succeeded or decode_failed.
        CameraManager.cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        CameraManager.cameraManager.requestAutoFocus(this, R.id.auto_focus);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // focus again while decoding goes on
            if (state == 1) {
                CameraManager.cameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            // No new frame is requested after a success, so the decode loop ends, and state 2 also
            // stops the focus loop.
            state = 2;
            scan.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // nothing found in that frame: decode the next one
            state = 1;
            CameraManager.cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
