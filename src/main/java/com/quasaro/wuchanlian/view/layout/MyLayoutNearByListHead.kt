/*
 * The header inflates its layout into itself during init, and the find-by-id lookups in the other
 * methods depend on that. onInitBtn wires the two switch texts so a tap recolours both, marking
 * the tapped one, and reports its index; onInitView fills the category grid through AdpNearbyItem
 * and maps a tapped cell position back to the entry at that index in list.
 */
package com.quasaro.wuchanlian.view.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.xutils.view.MyGridView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import com.quasaro.wuchanlian.view.adapter.AdpNearbyItem

/**
 * Header of the nearby shop list: the shop category grid, the nearby / recommended switch
 * (0 nearby, 1 recommended) and the hint shown while there is no location.
 */
class MyLayoutNearByListHead(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.layout_nearby_list_head, this)
    }

    fun onInitBtn(onType: (Int) -> Unit) {
        val buttons = listOf(findViewById<TextView>(R.id.layout_nearby_list_tv_nearby), findViewById<TextView>(R.id.layout_nearby_list_tv_recommend))
        // The order of this list is what makes the nearby text report 0 and the recommended text
        // 1; swapping the two changes the types callers receive.
        buttons.forEachIndexed { type, button ->
            button.setOnClickListener {
                buttons.forEachIndexed { index, tv ->
                    tv.setTextColor(ContextCompat.getColor(context, if (index == type) R.color.main_color else R.color.tv_title_color))
                }
                onType(type)
            }
        }
    }

    fun setHideLocation(hide: Boolean) {
        findViewById<TextView>(R.id.layout_nearby_list_tv_location).visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun onInitView(activity: Activity, list: List<ShopTypeData>, onClick: (ShopTypeData) -> Unit) {
        findViewById<MyGridView>(R.id.layout_nearby_list_grid_view).apply {
            adapter = AdpNearbyItem(activity, R.layout.grid_home_pager_item).apply { setDataAndUpDate(list) }
            setOnItemClickListener { _, _, position, _ -> onClick(list[position]) }
        }
    }
}
