/*
 * Edits a goods item's parameters using plain inflated rows, not an adapter. mList holds the data,
 * onShowList rebuilds one row per entry, and onReadList copies the EditText contents back into
 * mList by index. Add, delete and save each call onReadList first, so text typed but not yet
 * copied survives the rebuild or goes out with the save.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateParamData
import com.quasaro.wuchanlian.model.ShopGoodsAddParamsModel
import com.quasaro.wuchanlian.view.layout.MyNavigation

/**
 * Name / value parameters of one goods item; rows without a goodParameterId are new.
 */
class ShopGoodsAddParamsActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity, goodId: String) {
            val intent = Intent(activity, ShopGoodsAddParamsActivity::class.java)
            intent.putExtra("goodId", goodId)
            activity.startActivity(intent)
        }
    }

    private val mModel = ShopGoodsAddParamsModel()
    private val mList = arrayListOf<GoodsAddOrUpdateParamData>()
    private var mGoodId = ""

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_goods_add_params
    }

    override fun onInit() {
        mGoodId = intent.getStringExtra("goodId") ?: ""
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("商品参数")
        // The callback clears mList before refilling it, so a repeated load replaces the list
        // instead of appending.
        mModel.getGoodsParamsList(this, mGoodId) {
            mList.clear()
            mList.addAll(it)
            onShowList()
        }
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("保存") {
            onReadList()
            // Sends the whole list, new rows and saved rows alike, after onReadList has pulled in
            // the latest edits.
            mModel.onAddGoodsParams(this, mList)
        }
        findViewById<TextView>(R.id.act_shop_goods_add_params_tv_add).setOnClickListener {
            onReadList()
            // Besides mGoodId, the new row gets four blank strings and the current size as a
            // string. For example, it gets "2" when two rows exist, which equals the index it
            // takes.
            mList.add(GoodsAddOrUpdateParamData(mGoodId, "", "", "", "", mList.size.toString()))
            onShowList()
        }
    }

    //把输入的内容写回列表，行与 mList 一一对应
    private fun onReadList() {
        val layout = findViewById<LinearLayout>(R.id.act_shop_goods_add_params_linear_content)
        mList.forEachIndexed { i, data ->
            val row = layout.getChildAt(i)
            data.name = row.findViewById<EditText>(R.id.list_shop_goods_add_params_item_edt_name).text.toString()
            data.value = row.findViewById<EditText>(R.id.list_shop_goods_add_params_item_edt_value).text.toString()
        }
    }

    private fun onShowList() {
        val layout = findViewById<LinearLayout>(R.id.act_shop_goods_add_params_linear_content)
        // Clearing first keeps the child count equal to the size of mList and drops the old rows
        // with their listeners.
        layout.removeAllViews()
        for (data in mList) {
            val view = layoutInflater.inflate(R.layout.list_shop_goods_add_params_item, layout, false)
            view.findViewById<EditText>(R.id.list_shop_goods_add_params_item_edt_name).setText(data.name)
            view.findViewById<EditText>(R.id.list_shop_goods_add_params_item_edt_value).setText(data.value)
            view.findViewById<TextView>(R.id.list_shop_goods_add_params_item_tv_delete).setOnClickListener {
                // Each listener captures its own row's data. The lambda reads inputs back while
                // rows still line up with mList, removes that entry, then rebuilds.
                val remove = {
                    onReadList()
                    mList.remove(data)
                    onShowList()
                }
                // A saved row is deleted on the server first; a new row only leaves the list.
                if (data.goodParameterId.isBlank()) remove() else mModel.onDeleteGoodsParams(this, listOf(data.goodParameterId), remove)
            }
            layout.addView(view)
        }
    }
}
