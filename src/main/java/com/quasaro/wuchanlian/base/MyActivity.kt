package com.quasaro.wuchanlian.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import com.quasaro.wuchanlian.R

abstract class MyActivity : BaseActivity() {
    /**
     * Shows or hides the empty-data layout; when a callback is given, tapping its text
     * hides the layout and runs the callback.
     */
    fun showNoDataView(isShow: Boolean, callBack: (() -> Unit)? = null) {
        // A missing layout is skipped here, so screens without the empty-data view can still call
        // this.
        findViewById<LinearLayout>(R.id.layout_no_data_linear_layout)?.let { list ->
            list.visibility = if (isShow) View.VISIBLE else View.GONE
            // The empty listener takes taps on the visible layout so they do not reach the views
            // beneath it.
            list.setOnClickListener {}
        }

        // Without a callback, any tap handler set on the text by an earlier call stays in place.
        if (callBack == null) {
            return
        }

        findViewById<TextView>(R.id.layout_no_data_tv)?.let { tv ->
            tv.setOnClickListener {
                // Looked up again without a null check, so the layout must exist when the text is
                // tapped.
                findViewById<LinearLayout>(R.id.layout_no_data_linear_layout).visibility = View.GONE
                callBack()
            }
        }
    }
}
