/*
 * Static helpers called in place of inline expressions; none keeps state between calls. The
 * metrics and image-manager helpers first run Kotlin's null checks, which report the passed name
 * when a value is null, then return a platform or xUtils object. The last two chain StringBuilder
 * appends.
 */
package app.support;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.base.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

import org.xutils.ImageManager;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Shared snippets: the application's display metrics, the xUtils image manager and image options,
 * and string building. The String arguments of the first two only name the checked values.
 */
public final class StringHelper {

    /**
     * Goes through the application instance that the companion returns, so it needs that instance
     * to exist.
     */
    public static DisplayMetrics getDisplayMetrics(BaseApplication.Companion companion, String resourcesName) {
        Resources resources = companion.getInstance().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, resourcesName);
        return resources.getDisplayMetrics();
    }

    /**
     * Only the checks use the arguments; the result is xUtils' global image manager whatever is
     * passed.
     */
    public static ImageManager getImageManager(ImageView imageView, String imageViewName, String picPath,
            String picPathName, ImageView.ScaleType scaleType, String scaleTypeName) {
        Intrinsics.checkNotNullParameter(imageView, imageViewName);
        Intrinsics.checkNotNullParameter(picPath, picPathName);
        Intrinsics.checkNotNullParameter(scaleType, scaleTypeName);
        return x.image();
    }

    /**
     * Sets the scale type and the drawables shown while loading and after a failed load.
     */
    public static ImageOptions buildImageOptions(ImageView.ScaleType scaleType, int loadingRes, int failureRes) {
        return new ImageOptions.Builder().setImageScaleType(scaleType).setLoadingDrawableId(loadingRes)
                .setFailureDrawableId(failureRes).build();
    }

    /**
     * Paired with appendAndBuild: newBuilder("a") then appendAndBuild(builder, "b", "c") gives
     * "abc".
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
