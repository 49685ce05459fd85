/*
 * Chips are placed greedily: each chip's width is estimated from its measured text, padding and
 * margin, and a new horizontal row opens under the last one when that width would push the running
 * row width past size. The local onCheck restyles every chip in chips, so the checked state lives
 * only in backgrounds and text colours; a tap checks the chip first, then reports its index and
 * label.
 */
package com.quasaro.wuchanlian.view.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ScreenUtils

/**
 * Single-choice label chips that wrap onto a new row when a row would be wider than size (px).
 * The checked chip shows bgSourceChecked with textBgColor, the others bgSourceUnchecked with
 * textColor; checkPosition -1 checks none.
 */
class MyLayoutLabel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun onAddItem(data: List<String>, checkPosition: Int, textBgColor: Int, textColor: Int, bgSourceChecked: Int, bgSourceUnchecked: Int,
                  size: Int, margin: Int, callBack: (position: Int, label: String) -> Unit) {
        orientation = VERTICAL
        removeAllViews()
        val chips = ArrayList<TextView>()
        fun onCheck(position: Int) {
            chips.forEachIndexed { index, tv ->
                tv.setBackgroundResource(if (index == position) bgSourceChecked else bgSourceUnchecked)
                tv.setTextColor(if (index == position) textBgColor else textColor)
            }
        }
        var row: LinearLayout? = null
        var rowWidth = 0
        data.forEachIndexed { index, label ->
            val tv = TextView(context)
            tv.text = label
            tv.textSize = 13f
            tv.setPadding(ScreenUtils.dp2px(10f), ScreenUtils.dp2px(4f), ScreenUtils.dp2px(10f), ScreenUtils.dp2px(4f))
            tv.setOnClickListener {
                onCheck(index)
                callBack(index, label)
            }
            // Worked number: text measuring 60 px, paddings of 30 px each and margin 12 give 132;
            // with rowWidth 400 and size 500, 532 exceeds size, so this chip starts a new row.
            val width = tv.paint.measureText(label).toInt() + tv.paddingLeft + tv.paddingRight + margin
            // A chip wider than size still gets added, alone on a fresh row, and the next chip
            // opens another row.
            if (row == null || rowWidth + width > size) {
                row = LinearLayout(context).also { addView(it) }
                rowWidth = 0
            }
            row!!.addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { setMargins(0, 0, margin, margin) })
            rowWidth += width
            chips.add(tv)
        }
        onCheck(checkPosition)
    }
}
