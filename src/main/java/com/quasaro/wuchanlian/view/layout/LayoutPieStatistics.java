/*
 * Draws a two-part ring chart on a SurfaceView, with a percentage label beside each part. The
 * constructor sizes a square drawing area from the screen width and registers the view for surface
 * callbacks. surfaceCreated paints the surface white. onInitView locks the canvas, draws both arcs
 * and their labels, and posts the frame. The locked canvas is kept in a field so that onDrawText,
 * called from onInitView, can draw on it. onInitView needs the surface to exist, because before
 * that lockCanvas returns no canvas.
 */
package com.quasaro.wuchanlian.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.quasaro.wuchanlian.R;

import app.base.BaseApplication;
import app.util.ScreenUtils;

import app.support.StringHelper;

public final class LayoutPieStatistics extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Holds the canvas from the latest lockCanvas; onDrawText draws only while it is non-null, and
     * the finally blocks post it back.
     */
    private Canvas mCanvas;
    /**
     * Inset of the ring from the edges of the drawing square, a quarter of mWidth.
     */
    private final float mMargin;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Side of the square drawing area in pixels, e.g. 510 on a 1080-pixel-wide screen with density
     * 3: (1080 - 60) / 2.
     */
    private final int mWidth;

    public LayoutPieStatistics(Context context) {
        super(context);
        // Screen width and density are cached in ScreenUtils and read from the application's
        // display metrics only while still unset (zero or less).
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        int screenWidth = ScreenUtils.screenWidth;
        if (ScreenUtils.density <= 0.0f) {
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        // half of the screen width left after a 20dp margin
        int width = (screenWidth - ((int) ((20.0f * ScreenUtils.density) + 0.5f))) / 2;
        this.mWidth = width;
        // With mWidth 510 the margin is 127.5, so the ring's bounds run from 127.5 to 382.5,
        // centred at 255 with radius 127.5.
        this.mMargin = ((float) width) / 4.0f;
        SurfaceHolder holder = getHolder();
        this.mSurfaceHolder = holder;
        holder.addCallback(this);
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Places a label at an angle measured clockwise from 12 o'clock, matching the arcs that start
     * at -90. Each quadrant reduces the angle to 0–90 degrees and adds or subtracts its sine and
     * cosine terms from the centre. Fixed nudges of 30 or 60 pixels move the text off the stroke.
     * Degrees outside 0–360 draw nothing.
     */
    private final void onDrawText(String text, int degree, Paint paint) {
        Canvas canvas = this.mCanvas;
        if (canvas != null) {
            // Same radius as the ring; with mWidth 510 it is 255 - 127.5 = 127.5.
            float radius = ((float) (this.mWidth / 2)) - this.mMargin;
            if (degree >= 0 && degree <= 90) {
                double angle = degree;
                // Multiplying by 6.283… and dividing by 360 converts degrees to radians. For
                // degree 45 and radius 127.5, the offsets are about 90.2 to the right and 90.2 +
                // 30 upward, which puts the text origin near (345.2, 134.8).
                float sin = ((float) Math.sin((6.283185307179586d * angle) / 360.0d)) * radius;
                float cos = (radius * ((float) Math.cos((angle * 6.283185307179586d) / 360.0d))) + 30;
                int width = this.mWidth;
                canvas.drawText(text, (width / 2.0f) + Math.abs(sin), (float) ((width / 2) - Math.abs(cos)), paint);
            } else if (degree >= 91 && degree <= 180) {
                double angle = degree - 90;
                float cos = ((float) Math.cos((6.283185307179586d * angle) / 360.0d)) * radius;
                float sin = (radius * ((float) Math.sin((angle * 6.283185307179586d) / 360.0d))) + 60;
                int width = this.mWidth;
                canvas.drawText(text, (width / 2.0f) + Math.abs(cos), ((float) (width / 2)) + Math.abs(sin), paint);
            } else if (degree >= 181 && degree <= 270) {
                double angle = degree - 180;
                float sin = ((float) Math.sin((6.283185307179586d * angle) / 360.0d)) * radius;
                float cos = (radius * ((float) Math.cos((angle * 6.283185307179586d) / 360.0d))) + 60;
                int width = this.mWidth;
                canvas.drawText(text, (width / 2.0f) - Math.abs(sin), ((float) (width / 2)) + Math.abs(cos), paint);
            } else if (degree >= 271 && degree <= 360) {
                double angle = degree - 270;
                float cos = (((float) Math.cos((6.283185307179586d * angle) / 360.0d)) * radius) - 60;
                float sin = ((float) Math.sin((6.283185307179586d * angle) / 360.0d)) * radius;
                int width = this.mWidth;
                canvas.drawText(text, (width / 2.0f) - Math.abs(cos), (float) ((width / 2) - Math.abs(sin)), paint);
            }
        }
    }

    /**
     * Draws first out of first + second as a main-colour arc and the rest as a golden arc, then
     * writes both shares as whole percentages. Any exception is printed, and the canvas is still
     * posted in finally.
     */
    public final void onInitView(int first, int second) {
        try {
            SurfaceHolder lockHolder = this.mSurfaceHolder;
            if (lockHolder != null) {
                this.mCanvas = lockHolder.lockCanvas();
                Canvas canvas = this.mCanvas;
                // Clearing first avoids leftover pixels from an earlier frame.
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setStrokeWidth(30.0f);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                float scaled = 360.0f * first;
                int total = first + second;
                // Share of the circle in degrees; e.g. first 1 and second 3 give 360 / 4 = 90.
                float sweep = scaled / total;
                // Starts at 12 o'clock (-90) and sweeps one degree less than the share, leaving a
                // one-degree gap before the second arc.
                canvas.drawArc(this.mMargin, this.mMargin, ((float) this.mWidth) - this.mMargin, ((float) this.mWidth) - this.mMargin, -90.0f, sweep - 1.0f, false, paint);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.golden));
                // Begins where the share ends and sweeps 359 - sweep, leaving another one-degree
                // gap at the top; for sweep 90 it runs from 0 to 269.
                canvas.drawArc(this.mMargin, this.mMargin, ((float) this.mWidth) - this.mMargin, ((float) this.mWidth) - this.mMargin, sweep - 90.0f, 359.0f - sweep, false, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1.0f);
                paint.setColor(Color.BLACK);
                paint.setTextSize(26.0f);
                // Integer division truncates: first 1 and second 2 give 33, and the second label
                // shows 67, so the two labels sum to 100.
                int percent = (first * 100) / total;
                int sweepDegrees = (int) sweep;
                // Each label sits at the middle of its arc: for sweep 90 the labels go at 45 and
                // (270 / 2) + 90 = 225 degrees.
                onDrawText(percent + "%", sweepDegrees / 2, paint);
                onDrawText((100 - percent) + "%", ((360 - sweepDegrees) / 2) + sweepDegrees, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts the frame only when a canvas is held and the holder is present.
            SurfaceHolder surfaceHolder;
            Canvas lockedCanvas = this.mCanvas;
            if (lockedCanvas != null && (surfaceHolder = this.mSurfaceHolder) != null) {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            SurfaceHolder lockHolder = this.mSurfaceHolder;
            if (lockHolder != null) {
                this.mCanvas = lockHolder.lockCanvas();
                Canvas canvas = this.mCanvas;
                canvas.drawColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Canvas lockedCanvas = this.mCanvas;
            if (lockedCanvas != null) {
                SurfaceHolder surfaceHolder = this.mSurfaceHolder;
                if (surfaceHolder != null) {
                    surfaceHolder.unlockCanvasAndPost(lockedCanvas);
                }
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
