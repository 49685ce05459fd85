/*
 * Pages a banner through the image views held by MyBanner, and each view is its own page key. An
 * image loads lazily the first time its page is shown, and the path comes from the view's tag.
 */
package app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import app.support.StringHelper
import app.image.ImageLoader
import com.example.xutils.view.MyBanner

class BannerPagerAdapter(private val banner: MyBanner): PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return banner.imageViews.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view. Its drawable stays, so a later instantiateItem skips reloading.
        container.removeView(banner.imageViews[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView: ImageView = banner.imageViews[position] as ImageView
        // A view that already has a drawable was loaded before, so binding happens once per view.
        if(imageView.drawable == null){
            val picPath = banner.imageViews[position].tag.toString()
            val scaleType = ImageView.ScaleType.CENTER_CROP

            val bindImage = StringHelper.getImageManager(imageView, "imageView", picPath, "picPath", scaleType, "scaleType")

            bindImage.bind(imageView, picPath, StringHelper.buildImageOptions(scaleType, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage))
        }

        container.addView(banner.imageViews[position])
        return banner.imageViews[position]
    }


}
