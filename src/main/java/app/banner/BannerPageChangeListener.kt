package app.banner

import androidx.viewpager.widget.ViewPager

import com.example.xutils.view.MyBanner

/**
 * Keeps the banner's current page and indicators up to date. The page list is [copy of last,
 * items..., copy of first], so once a copy is reached and the pager settles, it jumps without
 * animation to the real page the copy stands for.
 */
class BannerPageChangeListener(private val banner: MyBanner) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Also called for the silent jumps below, so currentPage ends up on the real page.
        banner.currentPage = position
        banner.updateIndicators()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager.SCROLL_STATE_IDLE) return
        // For example, three items make five pages: last is 4, so page 0 jumps to 3 and page 4
        // jumps to 1.
        val last = banner.imageViews.size - 1
        if (banner.currentPage == 0) {
            banner.viewPager.setCurrentItem(last - 1, false)
        } else if (banner.currentPage == last) {
            banner.viewPager.setCurrentItem(1, false)
        }
    }
}
