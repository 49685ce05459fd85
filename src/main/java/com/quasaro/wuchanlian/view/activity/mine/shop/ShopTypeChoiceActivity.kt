package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ShopTypeChildData
import com.quasaro.wuchanlian.dataclass.ShopTypeChildItemData
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import com.quasaro.wuchanlian.model.ShopTypeChoiceModel
import com.quasaro.wuchanlian.view.adapter.AdpShopTypeChoice
import android.widget.ListView

class ShopTypeChoiceActivity : MyActivity() {
    private val act_shop_type_choice_list_view_1 by lazy { findViewById<ListView>(R.id.act_shop_type_choice_list_view_1) }
    private val act_shop_type_choice_list_view_2 by lazy { findViewById<ListView>(R.id.act_shop_type_choice_list_view_2) }
    private val act_shop_type_choice_list_view_3 by lazy { findViewById<ListView>(R.id.act_shop_type_choice_list_view_3) }

    companion object {
        /**
         * The caller gets back id1, id2, id3 and type through onActivityResult under the given
         * request code.
         */
        fun onStart(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ShopTypeChoiceActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var mPosition1 = 0
    private var mPosition2 = 0

    private val mModel = ShopTypeChoiceModel()
    private val mList = ArrayList<ShopTypeData>()
    private val mAdapter1 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)
    private val mAdapter2 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)
    private val mAdapter3 = AdpShopTypeChoice(this, R.layout.list_shop_type_choice_item)

    override fun onGetContentViewLayoutId(): Int = R.layout.activity_shop_type_choice

    override fun onInit() {
        act_shop_type_choice_list_view_1.adapter = mAdapter1
        act_shop_type_choice_list_view_2.adapter = mAdapter2
        act_shop_type_choice_list_view_3.adapter = mAdapter3

        mModel.getShopTypeList(this) {
            mList.clear()
            mList.addAll(it)

            // The first level is drawn with mPosition1 highlighted (0 on first load), and its
            // children are loaded right after, so levels two and three follow level one.
            mAdapter1.setDataAndUpDate(mList.map(ShopTypeData::name), mPosition1)
            getShopTypeChild()
        }
    }

    private fun getShopTypeChild() {
        // Children of the current top-level type are fetched once and cached in its own list; the
        // click handler for level one only calls this again when that cached list is empty. The
        // reply is stored under the type it was asked for, and shown only if that type is still
        // the chosen one.
        val type = mList[mPosition1]
        mModel.getShopTypeChildList(this, type.channelId) {
            type.list.clear()
            type.list.addAll(it)
            if (type !== mList[mPosition1]) return@getShopTypeChildList

            mAdapter2.setDataAndUpDate(type.list.map(ShopTypeChildData::categoryName), mPosition2)
            // Level-three rows are shown with -1 as the selected position, so no third-level entry
            // starts highlighted; a pick only happens on click. An empty child list leaves level
            // three empty.
            mAdapter3.setDataAndUpDate(type.list.getOrNull(mPosition2)?.list.orEmpty().map(ShopTypeChildItemData::categoryName), -1)
        }
    }

    override fun onSetClick() {
        act_shop_type_choice_list_view_1.setOnItemClickListener { _, _, position, _ ->
            mPosition1 = position
            // A new top-level type resets the second level to its first entry, because the old
            // index may not exist in the new child list.
            mPosition2 = 0
            mAdapter1.setDataAndUpDate(mList.map(ShopTypeData::name), mPosition1)
            if (mList[mPosition1].list.isEmpty()) {
                // The previous type's levels are cleared, so none of its rows is tapped meanwhile.
                mAdapter2.setDataAndUpDate(emptyList(), mPosition2)
                mAdapter3.setDataAndUpDate(emptyList(), -1)
                getShopTypeChild()
            } else {
                mAdapter2.setDataAndUpDate(mList[mPosition1].list.map(ShopTypeChildData::categoryName), mPosition2)
                mAdapter3.setDataAndUpDate(mList[mPosition1].list[mPosition2].list.map(ShopTypeChildItemData::categoryName), -1)
            }
        }

        act_shop_type_choice_list_view_2.setOnItemClickListener { _, _, position, _ ->
            mPosition2 = position
            mAdapter2.setDataAndUpDate(mList[mPosition1].list.map(ShopTypeChildData::categoryName), mPosition2)
            mAdapter3.setDataAndUpDate(mList[mPosition1].list[mPosition2].list.map(ShopTypeChildItemData::categoryName), -1)
        }

        act_shop_type_choice_list_view_3.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            intent.putExtra("id1", mList[mPosition1].channelId)
            intent.putExtra("id2", mList[mPosition1].list[mPosition2].categoryId)
            intent.putExtra("id3", mList[mPosition1].list[mPosition2].list[position].categoryId)
            // The label joins the three chosen names with "--", e.g. "A--B--C", alongside the
            // three ids in the same order.
            intent.putExtra("type", mList[mPosition1].name + "--" + mList[mPosition1].list[mPosition2].categoryName + "--" + mList[mPosition1].list[mPosition2].list[position].categoryName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
