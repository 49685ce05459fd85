package com.example.scan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quasaro.wuchanlian.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread. A frame arrives as R.id.decode (width, height,
 * YUV data); the answer goes back to the capture handler as R.id.decode_succeeded with the
 * Result, or R.id.decode_failed. R.id.quit ends the thread.
 */
public final class DecodeThread extends Thread {
    /**
     * Only results are posted here; decoding never runs on this handler's thread.
     */
    private final Handler captureHandler;
    /**
     * Used only from decode, which runs on this thread's looper one frame at a time, so the reader
     * is never touched by two threads.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Released once in run(), after handler is assigned.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /** Null formats or character set leave the choice to zxing (every format it reads). */
    DecodeThread(Handler captureHandler, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.captureHandler = captureHandler;
        // Leaving both arguments null leaves this map empty, so zxing uses its defaults.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hints are set once here, and decodeWithState reuses them for every frame.
        multiFormatReader.setHints(hints);
    }

    /** Waits until the thread's looper runs, so a message is never sent to a missing handler. */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // the handler is read as it is
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    // arg1 carries the width and arg2 the height.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Quitting the looper discards any frames still queued and lets run() return,
                    // which ends the thread.
                    Looper.myLooper().quit();
                }
            }
        };
        // This must follow the handler assignment; counting down earlier would let getHandler
        // return null.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /** The whole frame is searched; the Y plane of the YUV data is the grey image. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The crop is the full frame: left 0, top 0, size width by height. false means the image
        // is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Reset runs in finally, so no decoder state from a failed frame carries into the next
            // one.
            multiFormatReader.reset();
        }
        // Each frame gets exactly one reply, success or failure.
        if (result != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
