/*
 * The bar is a FrameLayout of three TextViews made by addText, each as tall as the bar and placed
 * by its layout gravity at the centre, the end or the start. The title and menu are made as
 * fields, so they are children 0 and 1; the back text is added last, in init. The menu stays
 * hidden until setMenuClick shows it with a listener, while setMenuTitle only changes its text.
 */
package com.quasaro.wuchanlian.view.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ScreenUtils
import com.quasaro.wuchanlian.R

/**
 * Title bar: back text on the left (finishes the activity), title in the centre and an optional
 * text menu on the right.
 */
class MyNavigation(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val mTvTitle = addText(Gravity.CENTER, R.color.tv_title_color, 17f)
    private val mTvMenu = addText(Gravity.END or Gravity.CENTER_VERTICAL, R.color.main_color, 14f)

    init {
        minimumHeight = ScreenUtils.dp2px(50f)
        mTvMenu.visibility = View.GONE
        addText(Gravity.START or Gravity.CENTER_VERTICAL, R.color.tv_title_color, 14f).apply {
            text = "返回"
            // The tap finishes the hosting screen, so the view must be built with an Activity as
            // its context.
            setOnClickListener { (context as Activity).finish() }
        }
    }

    private fun addText(gravity: Int, color: Int, size: Float): TextView {
        val tv = TextView(context)
        tv.setPadding(ScreenUtils.dp2px(15f), 0, ScreenUtils.dp2px(15f), 0)
        tv.gravity = Gravity.CENTER
        tv.textSize = size
        tv.setTextColor(ContextCompat.getColor(context, color))
        addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity))
        return tv
    }

    fun setTitle(title: String) {
        mTvTitle.text = title
    }

    fun setMenuTitle(text: String) {
        mTvMenu.text = text
    }

    fun setMenuClick(text: String, onClick: () -> Unit) {
        mTvMenu.text = text
        mTvMenu.visibility = View.VISIBLE
        mTvMenu.setOnClickListener { onClick() }
    }
}
