package com.example.scan;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.example.scan.view.ViewfinderView;

import lib.scanner.core.camera.CameraManager;
import lib.scanner.core.capture.ScanDecoder;
import lib.scanner.core.capture.ScanHandler;

import i.j.b.l;
import i.j.c.g;

import java.io.IOException;

/**
 * Camera preview view that opens the camera driver once per surface and creates the ScanHandler
 * that drives decoding.
 */
public final class MyQrCodeScan extends LinearLayout implements SurfaceHolder.Callback {
    public final float threshold=0.1F;
    public Activity activity;
    public ScanHandler handler;

    public ViewfinderView viewfinderView;
    public boolean surfaceReady;
    public ScanDecoder decoder;
    public MediaPlayer mediaPlayer;
    public boolean vibrateEnabled;
    public boolean beepEnabled;
    public boolean torchOn;
    public l<? super String, i.f_2> resultCallback;
    public final MediaPlayer.OnCompletionListener completionListener;

    /**
     * The activity must be set before this is called; otherwise g.j is called and the method
     * throws.
     */
    public final Activity getActivity() {
        Activity activity = this.activity;
        if (activity == null) {
            g.j("activity");
            throw null;
        }
        return activity;
    }

    public final void setActivity(Activity activity) {
        g.e(activity, "<set-?>");
        this.activity = activity;
    }

    public final ScanHandler getScanHandler() {
        return this.handler;
    }

    public final void setHandler(ScanHandler handler) {
        this.handler = handler;
    }

    public final ViewfinderView getViewfinderView() {
        ViewfinderView viewfinderView = this.viewfinderView;
        if (viewfinderView == null) {
            g.j("viewfinderView");
            throw null;
        }
        return viewfinderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder p0) {
        g.e(p0, "p0");
        // The flag makes the driver open only once per surface lifetime; surfaceDestroyed clears
        // it.
        if (!this.surfaceReady) {
            this.surfaceReady = true;

            try {
                CameraManager.instance.openDriver(p0);
            } catch (IOException e) {
                // When opening fails the flag stays true and no handler is made, so scanning
                // cannot start until the surface is recreated.
                return;
            } catch (RuntimeException e) {
                return;
            }

            // An existing handler is kept across surface re-creation.
            if (this.handler == null) {
                this.handler = new ScanHandler(this, null, null);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder p0) {
        g.e(p0, "p0");
        this.surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder p0, int p1, int p2, int p3) {
        g.e(p0, "p0");
    }

    public MyQrCodeScan(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shared rewinder lets a finished sound be played again from the start.
        this.completionListener = CompletionRewinder.instance;
    }
}
