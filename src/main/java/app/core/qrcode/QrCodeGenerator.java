package app.core.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * Draws a QR code as a black-on-white bitmap.
 */
public final class QrCodeGenerator {
    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();

    /**
     * Mask bit 8 marks hints as omitted. Returns null when the content cannot be encoded.
     */
    public static Bitmap encode(QrCodeGenerator generator, String content, int width, int height,
            Map<EncodeHintType, ?> hints, int mask) {
        if ((mask & 8) != 0) {
            hints = null;
        }
        BitMatrix matrix;
        try {
            // Empty content or negative sizes raise IllegalArgumentException, which is not caught
            // here and reaches the caller.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix is at least as large as asked, larger when the code needs more modules.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major order: pixel (x, y) sits at y * w + x, which matches the stride w passed to
        // setPixels.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 takes four bytes per pixel, so a 500 by 500 code uses 1,000,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
