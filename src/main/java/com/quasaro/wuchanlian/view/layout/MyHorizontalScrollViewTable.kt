/*
 * The view holds one horizontal LinearLayout, made and attached at construction, and onAddItem
 * fills it with one TextView per list entry. Each tab's listener walks every child of that layout
 * to reset its colour before colouring itself, so the highlight is kept only in text colours and
 * moves with each tap.
 */
package com.quasaro.wuchanlian.view.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ScreenUtils
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.ClassificationChild

/**
 * Scrollable row of third-level category tabs. Nothing is picked until a tab is tapped; the tapped
 * tab is highlighted and its category id is handed to the callback.
 */
class MyHorizontalScrollViewTable(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private val mLinearLayout = LinearLayout(context).also { addView(it) }

    fun onAddItem(activity: Activity, list: ArrayList<ClassificationChild>, callBack: (categoryId: Int) -> Unit) {
        // Clearing first lets onAddItem run again with a new list without stacking tabs; any
        // highlight is dropped too, since new tabs start in the title colour.
        mLinearLayout.removeAllViews()
        list.forEach { child ->
            val tv = TextView(activity)
            tv.text = child.categoryName
            tv.textSize = 14f
            tv.setPadding(ScreenUtils.dp2px(15f), ScreenUtils.dp2px(10f), ScreenUtils.dp2px(15f), ScreenUtils.dp2px(10f))
            tv.setTextColor(ContextCompat.getColor(activity, R.color.tv_title_color))
            tv.setOnClickListener {
                // The cast holds because onAddItem adds nothing but TextViews to this layout.
                for (i in 0 until mLinearLayout.childCount) {
                    (mLinearLayout.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(activity, R.color.tv_title_color))
                }
                tv.setTextColor(ContextCompat.getColor(activity, R.color.main_color))
                callBack(child.categoryId)
            }
            mLinearLayout.addView(tv)
        }
    }
}
