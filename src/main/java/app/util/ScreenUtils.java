package app.util;

import app.base.BaseApplication;

import support.outline.StringHelper;

public final class ScreenUtils {
    public static float cachedDensity;
    public static int cachedScreenWidth;
    public static int cachedScreenHeight;

    /**
     * Density is read once and cached. The +0.5 rounds to nearest, so 10dp at density 2.75 gives
     * 28px.
     */
    public static final int dp2px(float dp) {
        if (cachedDensity <= 0.0f) {
            cachedDensity = StringHelper.displayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        return (int) ((dp * cachedDensity) + 0.5f);
    }

    public static final int getScreenWidth() {
        // The width is cached after the first read, so later rotation or resize changes are not
        // reflected.
        if (cachedScreenWidth <= 0) {
            cachedScreenWidth = StringHelper.displayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        return cachedScreenWidth;
    }
}
