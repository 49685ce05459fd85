/*
 * Hosts a QR scanner view, hands the scanned text to the caller's callback and then closes itself.
 * onInit wires the MyQrCodeScan view: it inflates the scanner layout, makes sure a shared
 * CameraManager exists, sets the viewfinder, marks the surface as not ready and creates an
 * inactivity timer. onResume opens the camera and creates the decode handler, or registers the
 * view for surface events, and prepares the beep player. onPause undoes this: it stops the
 * preview, makes the decode thread quit and waits for it, then releases the camera. onDestroy
 * cancels the inactivity task and shuts down its executor.
 */
package com.quasaro.wuchanlian.view.activity.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera.Parameters
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageButton
import com.example.scan.MyQrCodeScan
import com.example.scan.camera.CameraManager
import com.example.scan.camera.FlashlightManager
import com.example.scan.decoding.CaptureActivityHandler
import com.example.scan.decoding.InactivityTimer
import com.example.scan.view.ViewfinderView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import java.io.IOException

class ScanActivity : MyActivity() {

    companion object {
        /**
         * The callback is stored statically, so only one caller can wait for a result at a time,
         * and a second onStart replaces the first callback.
         */
        private var mCallBack: ((String) -> Unit)? = null
        fun onStart(activity: Activity, callBack: (data: String) -> Unit) {
            val intent = Intent(activity, ScanActivity::class.java)
            mCallBack = callBack
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onInit() {
        val myQrCodeScan = findViewById<MyQrCodeScan>(R.id.act_scan_my_qr_code_scan)
        // When a code is read, the text goes to the stored callback, if there is one, and the
        // activity closes.
        myQrCodeScan.click = { str ->
            mCallBack?.invoke(str)
            finish()
        }

        myQrCodeScan.activity = this
        myQrCodeScan.addView(LayoutInflater.from(this).inflate(R.layout.layout_scanner, null))
        val context = myQrCodeScan.context
        // The camera manager is a static instance that is created once and then reused by every
        // later scan screen.
        if (CameraManager.cameraManager == null) {
            CameraManager.cameraManager = CameraManager(context)
        }
        myQrCodeScan.viewfinderView = myQrCodeScan.findViewById(R.id.viewfinder_content) as ViewfinderView
        // Starting as not ready makes the first onResume register for surface events instead of
        // opening the camera right away.
        myQrCodeScan.surfaceReady = false
        myQrCodeScan.inactivityTimer = InactivityTimer(this)
    }

    override fun onSetClick() {
        findViewById<ImageButton>(R.id.act_scan_img_btn_light)
                .setOnClickListener {
                    val myQrCodeScan = findViewById<MyQrCodeScan>(R.id.act_scan_my_qr_code_scan)
                    val camera = CameraManager.cameraManager.camera
                    val parameters = camera.parameters
                    // torchOn keeps the current state, so each press switches between torch and
                    // off. The changed parameters only take effect once they are written back to
                    // the camera.
                    parameters.flashMode = if (myQrCodeScan.torchOn) {
                        myQrCodeScan.torchOn = false
                        Parameters.FLASH_MODE_OFF
                    } else {
                        myQrCodeScan.torchOn = true
                        Parameters.FLASH_MODE_TORCH
                    }
                    camera.parameters = parameters
                }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun onDestroy() {
        super.onDestroy()
        val myQrCodeScan = findViewById<MyQrCodeScan>(R.id.act_scan_my_qr_code_scan)
        val inactivityTimer = myQrCodeScan.inactivityTimer
        val inactivityFuture = inactivityTimer.inactivityFuture
        // The pending inactivity task is cancelled with interruption and forgotten, and then the
        // executor is shut down so that no more tasks run.
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true)
            inactivityTimer.inactivityFuture = null
        }
        inactivityTimer.executor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        val myQrCodeScan = findViewById<MyQrCodeScan>(R.id.act_scan_my_qr_code_scan)
        val handler = myQrCodeScan.captureHandler
        // A handler only exists if onResume opened the camera and created one, so the decode
        // shutdown runs only in that case.
        if (null != handler) {
            // 3: decoding finished, results are no longer handled
            handler.state = 3
            val cameraManager = CameraManager.cameraManager
            val camera = cameraManager.camera
            if (camera != null && cameraManager.previewing) {
                // Without the one-shot mode, the preview callback stays registered, so it must be
                // cleared before the preview stops.
                if (!cameraManager.useOneShotPreviewCallback) {
                    camera.setPreviewCallback(null)
                }
                cameraManager.camera.stopPreview()
                // Clearing the handlers and message ids keeps late frames or focus results from
                // reaching the handler that is being discarded.
                cameraManager.previewCallback.previewHandler = null
                cameraManager.previewCallback.previewMessage = 0
                cameraManager.autoFocusCallback.autoFocusHandler = null
                cameraManager.autoFocusCallback.autoFocusMessage = 0
                cameraManager.previewing = false
            }
            // The quit message goes to the decode thread's own handler. Joining then waits until
            // that thread has ended, so no decoding runs after the camera is released.
            Message.obtain(handler.decodeThread.handler, R.id.quit).sendToTarget()
            try {
                handler.decodeThread.join()
            } catch (e: InterruptedException) {
                // stop waiting for the decode thread
            }
            // Results that are already queued are dropped, so a decode that finished just before
            // the pause is not delivered.
            handler.removeMessages(R.id.decode_succeeded)
            handler.removeMessages(R.id.decode_failed)
            myQrCodeScan.captureHandler = null
        }
        val cameraManager = CameraManager.cameraManager
        // This runs whether or not a handler existed. The torch is turned off first, and the
        // camera is set to null after release so the release is not repeated.
        if (cameraManager.camera != null) {
            FlashlightManager.setFlashlight(false)
            cameraManager.camera.release()
            cameraManager.camera = null
        }
    }

    override fun onResume() {
        super.onResume()
        val myQrCodeScan = findViewById<MyQrCodeScan>(R.id.act_scan_my_qr_code_scan)
        val surfaceView = myQrCodeScan.findViewById<SurfaceView>(R.id.scanner_view)
        val surfaceHolder = surfaceView.holder
        // When the surface already exists, for example when coming back from a pause, the camera
        // is opened here. Otherwise the view is registered for surface events.
        if (myQrCodeScan.surfaceReady) {
            // a camera that cannot be opened leaves the scanner without a decode handler
            val cameraOpened = try {
                CameraManager.cameraManager.openDriver(surfaceHolder)
                true
            } catch (e: IOException) {
                false
            } catch (e: RuntimeException) {
                false
            }
            // The handler is only created when the camera opened and no handler exists yet, so
            // resuming twice does not create a second one.
            if (cameraOpened && myQrCodeScan.captureHandler == null) {
                myQrCodeScan.captureHandler = CaptureActivityHandler(myQrCodeScan, null, null)
            }
        } else {
            surfaceHolder.addCallback(myQrCodeScan)
            // This surface type is needed for camera preview on older Android versions and is
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }

        myQrCodeScan.beepEnabled = true
        val audioService = myQrCodeScan.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The beep plays only in normal ringer mode; silent or vibrate mode turns it off.
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            myQrCodeScan.beepEnabled = false
        }
        // The player is created once and kept across resumes while beeping is enabled.
        if (myQrCodeScan.beepEnabled && myQrCodeScan.mediaPlayer == null) {
            myQrCodeScan.activity.volumeControlStream = AudioManager.STREAM_MUSIC
            myQrCodeScan.mediaPlayer = MediaPlayer()
            myQrCodeScan.mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            myQrCodeScan.mediaPlayer!!.setOnCompletionListener(myQrCodeScan.beepListener)
            // The raw beep resource is opened as a file descriptor and closed on both paths. If
            // loading fails, the player is released and set to null, so no beep sounds.
            val file = myQrCodeScan.resources.openRawResourceFd(R.raw.beep)
            try {
                myQrCodeScan.mediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                myQrCodeScan.mediaPlayer!!.setVolume(myQrCodeScan.beepVolume, myQrCodeScan.beepVolume)
                myQrCodeScan.mediaPlayer!!.prepare()
            } catch (e: IOException) {
                file.close()
                myQrCodeScan.mediaPlayer!!.release()
                myQrCodeScan.mediaPlayer = null
            }
        }
        myQrCodeScan.vibrate = true
    }

}
