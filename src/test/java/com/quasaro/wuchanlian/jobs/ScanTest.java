package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.scan.ScanActivity;

import org.junit.Test;

import java.util.Arrays;

/** J50 the scanner (also driven by J43's shipping and J45's pay code). */
public class ScanTest extends AppTestBase {

    /** The scanner the app asked for, its camera opened as the host does once the preview surface exists. */
    static ScanActivity scanner() {
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT); // no beep
        // Only the first 640*480 bytes are set from the picture; the trailing 640*480/2 bytes stay
        // 255.
        CameraManager.cameraManager = null; // a fresh process: no camera left open by an earlier test
        ScanActivity scan = next(ScanActivity.class);
        SurfaceView surface = view(scan, R.id.scanner_view);
        // Every callback registered on the fake holder is called by hand. Without this the camera
        // is never opened and frame() waits forever for a frame request.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        return scan;
    }

    /** Hands the camera a 640x480 preview frame with the picture (ARGB rows of width w) in its middle, once the scanner asks for one. */
    static void frame(int[] argb, int w) {
        // The scanner sets previewHandler when it asks for a frame, so a frame handed over earlier
        // would reach no one.
        waitFor("frame request", () -> CameraManager.cameraManager.previewCallback.previewHandler != null);
        // NV21 is a full-size luma plane followed by half as many chroma bytes: 640 * 480 * 3 / 2
        // = 460800.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Every luma byte outside the picture stays at 255 (white), which gives the code a white
        // margin in the frame.
        Arrays.fill(nv21, (byte) 255);
        // Centres the picture: a 300x300 picture gets left = 170 and top = 90. argb.length must be
        // a multiple of w, w at most 640 and the height at most 480, or the indexes leave the
        // frame.
        int left = (640 - w) / 2, top = (480 - argb.length / w) / 2;
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            // Luma is taken as (R + 2G + B) / 4. Black gives 0 and white gives (255 + 510 + 255) /
            // 4 = 255, which is stored as byte -1.
            nv21[(top + i / w) * 640 + left + i % w] = (byte) ((((p >> 16) & 255) + 2 * ((p >> 8) & 255) + (p & 255)) / 4);
        }
        shadowOf(CameraManager.cameraManager.camera).invokePreviewCallback(nv21);
    }

    /** A 300x300 QR code of the text, black on white. */
    static int[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] argb = new int[300 * 300];
            // BitMatrix.get takes (x, y), so i % 300 is the column and i / 300 the row of a
            // row-major picture.
            for (int i = 0; i < argb.length; i++) argb[i] = m.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
            return argb;
        } catch (WriterException e) {
            // Encoding a short text at this size is not expected to fail; if it does, the test
            // fails instead of going on with no picture.
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeScannerDecodesACodeFromThePreviewAndTheTorchSwitchesTheFlash() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.frag_home_pager_img_btn_scan);
        ScanActivity scan = scanner();

        // The light button toggles the torch: the first tap sets TORCH and the second sets OFF on
        // the same Camera object.
        click(scan, R.id.act_scan_img_btn_light);
        Camera camera = CameraManager.cameraManager.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(scan, R.id.act_scan_img_btn_light);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        int[] blank = new int[300 * 300];
        Arrays.fill(blank, 0xFFFFFFFF);
        frame(blank, 300);
        // After a frame with no code, a new frame request shows the scanner kept scanning and did
        // not finish.
        waitFor("next frame request", () -> CameraManager.cameraManager.previewCallback.previewHandler != null);
        assertFalse(scan.isFinishing());
        frame(qr("HELLO SCANNER 42"), 300);
        waitFor("decoded", scan::isFinishing);
        // The decoded text comes back as the confirmation message.
        assertEquals("HELLO SCANNER 42", confirm());
    }
}
