/*
 * Loads an image from a path into an ImageView through the image manager obtained from
 * StringHelper. Its options are built from the scale type, placeholder and error drawable ids.
 * Values the caller leaves unset fall back to the static defaults, which stay 0 until assigned.
 */
package app.image;

import android.widget.ImageView;

import app.support.StringHelper;

import org.xutils.image.ImageOptions;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();
    public static int defaultErrorImage;
    public static int defaultPlaceholder;

    /**
     * Bits 4, 8 and 16 of mask replace the placeholder, the error image and the scale type with
     * their defaults. The two-argument overload passes 28 (4 + 8 + 16), so all three defaults
     * apply, with CENTER_CROP as the scale type.
     */
    public static void loadImage$default(ImageLoader imageLoader, ImageView imageView, String picPath, int placeholder, int errorImage, ImageView.ScaleType scaleType, int mask) {
        if ((mask & 4) != 0) {
            placeholder = defaultPlaceholder;
        }
        if ((mask & 8) != 0) {
            errorImage = defaultErrorImage;
        }
        if ((mask & 16) != 0) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        StringHelper.getImageManager(imageView, "imageView", picPath, "picPath", scaleType, "scaleType").bind(imageView, picPath, StringHelper.buildImageOptions(scaleType, placeholder, errorImage));
    }

    public static void loadImage(ImageView imageView, String picPath) {
        loadImage$default(INSTANCE, imageView, picPath, 0, 0, null, 28);
    }

    public static void loadImage(ImageView imageView, String picPath, int placeholder, int errorImage, ImageView.ScaleType scaleType) {
        loadImage$default(INSTANCE, imageView, picPath, placeholder, errorImage, scaleType, 0);
    }

    public static ImageOptions buildOptions(ImageView.ScaleType scaleType, int placeholder, int errorImage) {
        return StringHelper.buildImageOptions(scaleType, placeholder, errorImage);
    }
}
