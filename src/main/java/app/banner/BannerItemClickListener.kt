package app.banner

import android.view.View

import com.example.xutils.view.MyBanner

/**
 * Hands the link of the tapped item to the banner's callback, when one is set.
 */
class BannerItemClickListener(private val data: MyBanner.BannerData, banner: MyBanner,
                              private val callback: ((String) -> Unit)?) : View.OnClickListener {

    override fun onClick(view: View?) {
        // With no callback set the tap does nothing; the banner argument is not kept.
        callback?.invoke(data.link)
    }
}
