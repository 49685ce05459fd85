/*
 * Converts dp to pixels and reports the screen width, caching each display value the first time it
 * is read as a positive number.
 */
package app.util;

import app.base.BaseApplication;

import app.support.StringHelper;

public final class ScreenUtils {
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    public static final int dp2px(float dp) {
        if (density <= 0.0f) {
            density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * density) + 0.5f);
    }

    public static final int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        return screenWidth;
    }
}
