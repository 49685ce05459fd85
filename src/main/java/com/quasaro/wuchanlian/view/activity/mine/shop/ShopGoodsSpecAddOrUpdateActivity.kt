/*
 * Lets the user pick goods specs from a grid before editing their details. onInit reads the
 * spec-child records passed through onStart, then loads every spec from the model; its callback
 * marks the specs used by those records as selected and locked. Taps toggle selection, but locked
 * specs stay selected and at most two may be selected at once. The menu button forwards the
 * selected specs, the goods id and the records to the info screen with request code 0, and a
 * successful result for that code closes this screen as well.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.GridView
import app.base.BaseApplication
import app.dialog.TitleDialog
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsSpecData
import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData
import com.quasaro.wuchanlian.model.ShopGoodsSpecAddOrUpdateModel
import com.quasaro.wuchanlian.view.adapter.AdpShopGoodsSpec
import com.quasaro.wuchanlian.view.layout.MyNavigation

class ShopGoodsSpecAddOrUpdateActivity : MyActivity() {

    private val mModel = ShopGoodsSpecAddOrUpdateModel()

    private val mList = arrayListOf<GoodsSpecData>()
    private val mListSpecChild = arrayListOf<ShopGoodsSpecChildData>()
    /**
     * Ids of the specs used by the incoming records; these cannot be deselected, and the list is
     * filled only after the spec list loads.
     */
    private val mListId = arrayListOf<Int>()
    private val mAdapter = AdpShopGoodsSpec(
        this,
        R.layout.list_shop_goods_spec_add_or_update_item
    )

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_goods_spec_add_or_update
    }

    override fun onInit() {
        findViewById<GridView>(R.id.act_shop_goods_spec_add_or_update_grid_view).adapter =
            mAdapter
        // Filled before the request below, because its callback reads this list to work out the
        // locked ids.
        mListSpecChild.run {
            clear()
            addAll(
                intent.getSerializableExtra("list") as ArrayList<ShopGoodsSpecChildData>
            )
        }
        getShopGoodsSpecList()
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("确定") {
            val listSpec = arrayListOf<GoodsSpecData>()
            for (spec in mList) {
                if (spec.isSelect) {
                    listSpec.add(spec)
                }
            }
            // A missing goodsId is forwarded as an empty string.
            ShopGoodsSpecAddOrUpdateInfoActivity.onStart(
                this,
                intent.getStringExtra("goodsId") ?: "",
                listSpec,
                mListSpecChild,
                0
            )
        }
        findViewById<GridView>(R.id.act_shop_goods_spec_add_or_update_grid_view).setOnItemClickListener { parent, view, position, id ->
            if (mList[position].isSelect) {
                // Deselecting is refused for any spec whose id came from the incoming records.
                if (mListId.any { it == mList[position].id }) {
                    TitleDialog.show(this, message = "修改的规格，不能取消")
                    return@setOnItemClickListener
                }
            } else {
                // Counts every selected spec, locked ones included, so with two locked specs no
                // other spec can be added.
                val list = mList.filter { it.isSelect }
                if (list.size >= 2) {
                    TitleDialog.show(this, message = "最多只能同时选择两个")
                    return@setOnItemClickListener
                }
            }
            mList[position].isSelect = !mList[position].isSelect
            mAdapter.setDataAndUpDate(mList)
        }
    }

    private fun getShopGoodsSpecList() {
        mModel.getGuiGeList(this) {
            mList.clear()
            mList.addAll(it)
            val listId = arrayListOf<Int>()
            for (child in mListSpecChild) {
                val content = "it = $child"
                if (BaseApplication.instance.mShowLog) {
                    Log.i("===>", content)
                }
                // Each record's idStr holds comma-separated ids; records with "3,5" and "5,7" give
                // 3,5,5,7, which is reduced to 3,5,7 below.
                for (s in child.idStr.split(",")) {
                    listId.add(s.toInt())
                }
            }
            mListId.clear()
            mListId.addAll(listId.distinct())
            for (id in mListId) {
                // Ids with no matching spec in the loaded list simply select nothing.
                mList.filter { it.id == id }.forEach {
                    it.isSelect = true
                }
            }
            mAdapter.setDataAndUpDate(mList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 0, the code passed when opening the info
        // screen, closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                finish()
            }
        }
    }

    companion object {
        fun onStart(
            activity: Activity,
            goodsId: String,
            list: ArrayList<ShopGoodsSpecChildData>
        ) {
            val intent = Intent(activity, ShopGoodsSpecAddOrUpdateActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("list", list)
            activity.startActivity(intent)
        }
    }
}
