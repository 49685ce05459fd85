/*
 * Draws the scanning overlay over the camera preview, using the framing rectangle from the shared
 * CameraManager. Each onDraw dims the area outside the frame, draws a border, corner marks and
 * hint text, paints a moving oval scan line and marks candidate points, then schedules its own
 * redraw about 10 ms later. The scan position lives in the static frameTop and frameBottom, so all
 * instances share it.
 */
package com.example.scan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.example.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.quasaro.wuchanlian.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View {
    public final int maskColor;
    public final int frameColor;
    public final int cornerColor;
    public final int textColor;
    public final int pointColor;
    public final int resultColor;
    public final int laserColor;
    /**
     * Points present at the next draw; onDraw replaces a non-empty set with a new empty one.
     */
    public Collection<ResultPoint> possiblePoints;
    /**
     * Points from the previous draw, drawn small on the next one; set to null when a draw finds no
     * new points.
     */
    public Collection<ResultPoint> previousPoints;
    public final String hintText;
    public final float textSize;
    public final Paint paint;

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.cameraManager.getFramingRect();
        // With no framing rect, nothing is drawn and no redraw is scheduled, so the animation
        // stops until something else invalidates the view.
        if (frame != null) {
            // The scan range is captured only while a bound is still 0. A later change of the
            // framing rect therefore does not update frameBottom.
            if (frameTop == 0 || frameBottom == 0) {
                this.frameTop = frame.top;
                this.frameBottom = frame.bottom;
            }

            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // Dim everything outside the framing rect
            Paint paint = this.paint;
            int mainColor = this.maskColor;
            paint.setColor(mainColor);
            float canvasWidth = (float)width;
            // The four rects tile the canvas around the frame: a full-width band above, strips to
            // the left and right, and a full-width band below. The +1 keeps frame.right and
            // frame.bottom inside the frame.
            canvas.drawRect(0.0F, 0.0F, canvasWidth, (float)frame.top, this.paint);
            canvas.drawRect(0.0F, (float)frame.top, (float)frame.left, (float)(frame.bottom + 1), this.paint);
            canvas.drawRect((float)(frame.right + 1), (float)frame.top, canvasWidth, (float)(frame.bottom + 1), this.paint);
            canvas.drawRect(0.0F, (float)(frame.bottom + 1), canvasWidth, (float)height, this.paint);
            // Frame border
            paint = this.paint;
            mainColor = this.frameColor;
            paint.setColor(mainColor);
            // Edges are 2 px thick. The top and bottom bands span frame.left to frame.right+1, and
            // the side strips fill the gap between them.
            canvas.drawRect((float)frame.left, (float)frame.top, (float)(frame.right + 1), (float)(frame.top + 2), this.paint);
            canvas.drawRect((float)frame.left, (float)(frame.top + 2), (float)(frame.left + 2), (float)(frame.bottom - 1), this.paint);
            canvas.drawRect((float)(frame.right - 1), (float)frame.top, (float)(frame.right + 1), (float)(frame.bottom - 1), this.paint);
            canvas.drawRect((float)frame.left, (float)(frame.bottom - 1), (float)(frame.right + 1), (float)(frame.bottom + 1), this.paint);
            // Corner marks
            paint = this.paint;
            mainColor = this.cornerColor;
            paint.setColor(mainColor);
            // Each corner gets an 8 by 40 px and a 40 by 8 px rect forming an L. With left and top
            // at 100, the top-left L covers x 100 to 140 and y 100 to 140.
            canvas.drawRect((float)frame.left, (float)frame.top, (float)(frame.left + 8), (float)(frame.top + 40), this.paint);
            canvas.drawRect((float)frame.left, (float)frame.top, (float)(frame.left + 40), (float)(frame.top + 8), this.paint);
            canvas.drawRect((float)(frame.right - 8), (float)frame.top, (float)frame.right, (float)(frame.top + 40), this.paint);
            canvas.drawRect((float)(frame.right - 40), (float)frame.top, (float)frame.right, (float)(frame.top + 8), this.paint);
            canvas.drawRect((float)frame.left, (float)(frame.bottom - 8), (float)(frame.left + 40), (float)frame.bottom, this.paint);
            canvas.drawRect((float)frame.left, (float)(frame.bottom - 40), (float)(frame.left + 8), (float)frame.bottom, this.paint);
            canvas.drawRect((float)(frame.right - 8), (float)(frame.bottom - 40), (float)frame.right, (float)frame.bottom, this.paint);
            canvas.drawRect((float)(frame.right - 40), (float)(frame.bottom - 8), (float)frame.right, (float)frame.bottom, this.paint);
            paint = this.paint;
            mainColor = this.textColor;
            paint.setColor(mainColor);
            paint.setTextSize(this.textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, the text is centred on the frame, with its baseline 40 px
            // above frame.top.
            canvas.drawText(this.hintText, (float)(frame.width() / 2 + frame.left), (float)frame.top - 40.0F, this.paint);
            paint = this.paint;
            int laserColor = this.laserColor;
            paint.setColor(laserColor);
            LinearGradient linear = new LinearGradient((float)frame.left, (float)frameTop, (float)frame.left, (float)(frameTop + 10), this.withAlpha(this.laserColor), this.laserColor, Shader.TileMode.MIRROR);
            // This is the shader applied to the oval: it is centred on the scan line and fades
            // from laserColor to the 0x20-alpha copy 360 px out.
            RadialGradient ra = new RadialGradient((float)(frame.width() / 2 + frame.left), (float)(frameTop + 5), 360.0F, this.laserColor, this.withAlpha(this.laserColor), Shader.TileMode.MIRROR);
            SweepGradient sw = new SweepGradient((float)(frame.width() / 2 + frame.left), (float)(frameTop + 10), this.withAlpha(this.laserColor), this.laserColor);
            ComposeShader composeShader = new ComposeShader(ra, linear, PorterDuff.Mode.ADD);
            paint = this.paint;
            paint.setShader(ra);
            // Scan line moves down the frame and restarts at the top
            if (frameTop <= frameBottom) {
                canvas.drawOval(new RectF((float)(frame.left + 20), (float)frameTop, (float)(frame.right - 20), (float)(frameTop + 10)), this.paint);
                this.frameTop += 5;
            } else {
                this.frameTop = frame.top;
            }

            // Clearing the shader keeps the gradient off the point circles.
            this.paint.setShader(null);
            // Current result points are drawn large, the previous ones small
            Collection<ResultPoint> currentPossible = this.possiblePoints;
            Collection<ResultPoint> currentLast = this.previousPoints;
            // The old references are held in locals so the fields can be swapped before drawing.
            // This draw's points become previousPoints and possiblePoints gets an empty set, while
            // an empty draw clears previousPoints.
            if (currentPossible.isEmpty()) {
                this.previousPoints = null;
            } else {
                Collection freshPoints = (Collection)(new HashSet(5));
                this.possiblePoints = freshPoints;
                this.previousPoints = currentPossible;
                this.paint.setAlpha(255);
                this.paint.setColor(this.pointColor);
                Iterator iterator = currentPossible.iterator();

                while(iterator.hasNext()) {
                    ResultPoint point = (ResultPoint)iterator.next();
                    // Point coordinates are offsets from the frame's top-left corner.
                    canvas.drawCircle((float)frame.left + point.getX(), (float)frame.top + point.getY(), 6.0F, this.paint);
                }
            }

            // currentLast holds the set saved by the previous draw. A point is therefore drawn
            // with radius 6 on one draw and radius 3 on the next.
            if (currentLast != null) {
                this.paint.setAlpha(127);
                this.paint.setColor(this.pointColor);
                Iterator lastIterator = currentLast.iterator();

                while(lastIterator.hasNext()) {
                    ResultPoint point = (ResultPoint)lastIterator.next();
                    canvas.drawCircle((float)frame.left + point.getX(), (float)frame.top + point.getY(), 3.0F, this.paint);
                }
            }

            // Only the frame rect is invalidated, so the scan line moves about 5 px every 10 ms.
            this.postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    // Replaces the colour's alpha byte with 0x20
    public int withAlpha(int color) {
        // For example, 0xFF112233 becomes 0x20112233: the RGB bits are kept and alpha becomes 32
        // of 255.
        return (color & 0xFFFFFF) | 0x20000000;
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        // Each attribute absent from the layout falls back to the default given here.
        this.laserColor = array.getColor(R.styleable.ViewfinderView_laser_color, 65280);
        this.cornerColor = array.getColor(R.styleable.ViewfinderView_corner_color, 65280);
        this.frameColor = array.getColor(R.styleable.ViewfinderView_frame_color, 16777215);
        this.pointColor = array.getColor(R.styleable.ViewfinderView_result_point_color, -1056964864);
        this.maskColor = array.getColor(R.styleable.ViewfinderView_mask_color, 1610612736);
        this.resultColor = array.getColor(R.styleable.ViewfinderView_result_color, -1342177280);
        this.textColor = array.getColor(R.styleable.ViewfinderView_label_text_color, -1862270977);
        this.hintText = array.getString(R.styleable.ViewfinderView_label_text);
        this.textSize = array.getFloat(R.styleable.ViewfinderView_label_text_size, 36.0F);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Starts empty, so the first onDraw finds no points and leaves previousPoints null.
        Collection points = (Collection)(new HashSet(5));
        this.possiblePoints = points;
    }

    /**
     * Static, so every ViewfinderView shares one scan position, which outlives any single view. A
     * value of 0 means the position has not been captured yet.
     */
    public static int frameTop=0;

    public static int frameBottom=0;
}
