/*
 * Sets one compound drawable on a TextView from a resource id, optionally resized to a square and
 * tinted with a parsed color string. A null id clears all four sides. The short overload keeps the
 * drawable's own size and applies no tint.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class DrawableHelper {
    public static final DrawableHelper INSTANCE = new DrawableHelper();

    /**
     * Mask bit 16 resets size to 0 and bit 32 resets color to "". The four-argument overload
     * passes 48, which sets both.
     */
    public static void setCompoundDrawable(DrawableHelper drawableHelper, Context context, TextView textView, Integer drawableRes, int position, int size, String color, int mask) {
        if ((mask & 16) != 0) {
            size = 0;
        }
        if ((mask & 32) != 0) {
            color = "";
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(textView, "view");
        Intrinsics.checkNotNullParameter(color, "color");
        if (drawableRes == null) {
            // Clearing removes the drawables on all four sides, not just the one named by
            // position.
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getDrawable(drawableRes.intValue());
        Intrinsics.checkNotNull(drawable);
        // Size 0 uses the drawable's minimum width and height. Any other value gives a pixel
        // square; for example, 48 gives bounds 0, 0, 48, 48.
        if (size == 0) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        if (!StringsKt.isBlank(color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            // SRC_IN paints the color over the drawable's shape and keeps its alpha.
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
        // position: 0 left, 1 top, 2 right, 3 bottom
        if (position == 0) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (position == 1) {
            textView.setCompoundDrawables(null, drawable, null, null);
        } else if (position == 2) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if (position == 3) {
            // Any other position leaves the view's current drawables as they were, although the
            // drawable has already been loaded and sized.
            textView.setCompoundDrawables(null, null, null, drawable);
        }
    }

    public static void setCompoundDrawable(Context context, TextView textView, Integer drawableRes, int position) {
        setCompoundDrawable(INSTANCE, context, textView, drawableRes, position, 0, "", 48);
    }
}
