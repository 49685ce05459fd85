package app.banner

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

import com.example.xutils.view.MyBanner

/**
 * Pauses the automatic scrolling while a finger is on the banner. The touch is not consumed, so
 * the pager still swipes.
 */
class BannerTouchListener(private val banner: MyBanner) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> banner.stopAutoScroll()
            // CANCEL restarts scrolling too, so a gesture taken over by a parent does not leave
            // the banner stopped.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> banner.startAutoScroll()
        }
        return false
    }
}
