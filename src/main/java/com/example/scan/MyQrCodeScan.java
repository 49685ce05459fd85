/*
 * Hosts the camera preview surface for code scanning and handles decoded results. The first
 * surfaceCreated since the last surfaceDestroyed opens the shared CameraManager driver on that
 * holder and builds a CaptureActivityHandler around this view. handleDecode is the exit point: it
 * gives optional beep and vibration feedback, then passes the decoded text to the click callback.
 * setActivity must run before getActivity is read.
 */
package com.example.scan;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.example.scan.view.ViewfinderView;

import com.example.scan.camera.CameraManager;
import com.example.scan.decoding.CaptureActivityHandler;
import com.example.scan.decoding.InactivityTimer;
import com.google.zxing.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Camera preview view that opens the camera driver once per surface and creates the CaptureActivityHandler
 * that drives decoding.
 */
public final class MyQrCodeScan extends LinearLayout implements SurfaceHolder.Callback {
    public final float beepVolume=0.1F;
    public Activity activity;
    public CaptureActivityHandler captureHandler;
    public InactivityTimer inactivityTimer;

    public ViewfinderView viewfinderView;
    /**
     * True from the first surfaceCreated until surfaceDestroyed, so a repeated create callback
     * does not open the driver a second time.
     */
    public boolean surfaceReady;
    public MediaPlayer mediaPlayer;
    public boolean vibrate;
    public boolean beepEnabled;
    public boolean torchOn;
    public Function1<? super String, Unit> click;
    /**
     * Holds the shared CompletionRewinder, which seeks a finished player back to position 0 so
     * that a later start replays from the beginning.
     */
    public final MediaPlayer.OnCompletionListener beepListener;

    /**
     * The activity must be set before this is called; otherwise the method
     * throws.
     */
    public final Activity getActivity() {
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        return activity;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }

    public final CaptureActivityHandler getScanHandler() {
        return this.captureHandler;
    }

    /**
     * Also accepts null; the next surfaceCreated that passes the surfaceReady guard then builds a
     * new handler.
     */
    public final void setHandler(CaptureActivityHandler handler) {
        this.captureHandler = handler;
    }

    public final ViewfinderView getViewfinderView() {
        ViewfinderView viewfinderView = this.viewfinderView;
        if (viewfinderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewfinderView");
            throw null;
        }
        return viewfinderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // surfaceReady is set before the driver is opened. If opening throws, it stays true, and
        // no retry happens until surfaceDestroyed clears it.
        if (!this.surfaceReady) {
            this.surfaceReady = true;

            try {
                CameraManager.cameraManager.openDriver(holder);
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return;
            }

            // An existing handler is kept across surface recreations. Only the first successful
            // open, or one after setHandler(null), creates one.
            if (this.captureHandler == null) {
                this.captureHandler = new CaptureActivityHandler(this, null, null);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    public MyQrCodeScan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.beepListener = CompletionRewinder.instance;
    }

    /** A decoded code beeps and vibrates when enabled, then its text goes to click. */
    public final void handleDecode(Result result) {
        // The beep needs both the flag and a player; with a null mediaPlayer it is skipped.
        if (this.beepEnabled && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
        if (this.vibrate) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
        // With no click callback, the decoded text is dropped after the feedback steps.
        if (this.click != null) {
            this.click.invoke(result.getText());
        }
    }
}
