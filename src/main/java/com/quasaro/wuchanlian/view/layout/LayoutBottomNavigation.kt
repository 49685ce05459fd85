/*
 * onInitView stores the list and colors, builds one equal-width TextView tab per item with a click
 * that asks onSelect, then applies the initial selection. selectItem restyles every tab from
 * mList, swapping the icon and text color. Called before onInitView, it finds an empty list and
 * changes nothing.
 */
package com.quasaro.wuchanlian.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ScreenUtils

/**
 * Bottom tab bar: one icon-over-title tab per item. A tap asks onSelect; the tab is highlighted
 * only when it returns true (a switch that waits for login highlights later through selectItem).
 */
class LayoutBottomNavigation(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class BottomItem(val normalIcon: Int, val selectIcon: Int, val title: String)

    private var mList = ArrayList<BottomItem>()
    private var mNormalColor = 0
    private var mSelectColor = 0

    fun onInitView(list: ArrayList<BottomItem>, selectPosition: Int, normalColor: Int, selectColor: Int, onSelect: (Int) -> Boolean) {
        mList = list
        mNormalColor = normalColor
        mSelectColor = selectColor
        orientation = HORIZONTAL
        removeAllViews()
        list.forEachIndexed { index, item ->
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.textSize = 12f
            tv.text = item.title
            tv.setPadding(0, ScreenUtils.dp2px(5f), 0, ScreenUtils.dp2px(5f))
            tv.setOnClickListener {
                if (onSelect(index)) selectItem(index)
            }
            // Width 0 with weight 1 splits the bar evenly; four tabs, for example, take a quarter
            // each.
            addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        selectItem(selectPosition)
    }

    fun selectItem(position: Int) {
        mList.forEachIndexed { index, item ->
            val tv = getChildAt(index) as TextView
            // The icon is set as the top drawable, so it sits above the title. A position outside
            // the list leaves every tab in its normal look.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, if (index == position) item.selectIcon else item.normalIcon, 0, 0)
            tv.setTextColor(if (index == position) mSelectColor else mNormalColor)
        }
    }
}
