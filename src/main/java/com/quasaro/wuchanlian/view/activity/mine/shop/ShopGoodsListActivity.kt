/*
 * Shows a paged list of one shop's goods, filtered by a shelve flag that two tab labels set to 1
 * or 0. onStart puts the ShopData in the intent, and onInit reads it back before the first load,
 * because every request uses its martId. getListData runs all loading through ShopGoodsModel into
 * the shared mList. It then hands that list, with the current flag, to the adapter. Row actions
 * call the model and, on success, remove the row from mList locally instead of reloading the list.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.TitleDialog
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.model.ShopGoodsModel
import com.quasaro.wuchanlian.view.adapter.AdpShopGoods
import com.quasaro.wuchanlian.view.layout.MyNavigation

class ShopGoodsListActivity : MyActivity() {

    private lateinit var mShopData: ShopData
    private val mModel = ShopGoodsModel()
    /**
     * Next page to request. It is reset to 1 for a fresh load or a pull-refresh and advanced after
     * each successful response.
     */
    private var mIndex = 1
    /**
     * Shelve filter, either 1 or 0. It goes with every request and every adapter update, so rows
     * are drawn for the tab that is currently selected.
     */
    private var mShowInShelve = 1
    private val mList = ArrayList<GoodsData>()
    private val mAdapter =
        AdpShopGoods(
            this,
            R.layout.list_shop_goods_item
        ) { adapter, type, position ->
            when (type) {
                // Types 0 and 1 run the same model call. On success, the row at the position
                // captured when it was clicked is dropped, and the callback's value is shown in a
                // dialog.
                0 -> mModel.onShopGoodsDown(
                    this, mList[position].goodsId
                ) {
                    mList.removeAt(position)
                    adapter.setDataAndUpDate(mList, mShowInShelve)
                    TitleDialog.instance.show(this, message = it)
                }
                1 -> mModel.onShopGoodsDown(
                    this, mList[position].goodsId
                ) {
                    mList.removeAt(position)
                    adapter.setDataAndUpDate(mList, mShowInShelve)
                    TitleDialog.instance.show(this, message = it)
                }
                2 -> {
                    ShopGoodsAddOrUpdateActivity.Companion.onStart(this, mShopData, mList[position])
                }
                3 -> {
                    // Deletion waits for the user to confirm, and the row is removed only after
                    // the model reports success.
                    TitleDialog.instance.show(
                        this,
                        message = "确定删除该商品",
                        showCancel = true,
                        onConfirm = {
                            mModel.onShopGoodsDelete(this, mList[position].goodsId) {
                                mList.removeAt(position)
                                adapter.setDataAndUpDate(mList, mShowInShelve)
                            }
                        })
                }
            }
        }

    companion object {
        fun onStart(activity: Activity, shopData: ShopData) {
            val intent = Intent(activity, ShopGoodsListActivity::class.java)
            intent.putExtra("shopData", shopData)
            activity.startActivity(intent)
        }
    }

    override fun onInit() {
        showNoDataView(false)
        // This must run before getListData, since the request reads mShopData.martId.
        mShopData = intent.getSerializableExtra("shopData") as ShopData
        findViewById<BaseRefreshLayout>(R.id.act_shop_goods_list_refresh_layout).listView.let {
            it.setSelector(R.color.transparent)
            it.adapter = mAdapter
        }
        getListData(0)
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_goods_list
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("上传商品") {
            ShopGoodsAddOrUpdateActivity.Companion.onStart(this, mShopData, null)
        }
        findViewById<TextView>(R.id.act_shop_goods_list_tv_chushouzhong).setOnClickListener {
            findViewById<TextView>(R.id.act_shop_goods_list_tv_chushouzhong)
                .setTextColor(
                    ContextCompat.getColor(
                        this, R.color.main_color
                    )
                )
            findViewById<TextView>(R.id.act_shop_goods_list_tv_cangkuzhong)
                .setTextColor(
                    ContextCompat.getColor(
                        this, R.color.tv_title_color
                    )
                )
            // Switching tabs restarts from page 1 with an emptied list, so goods from the other
            // shelve state never mix with this one.
            mShowInShelve = 1
            getListData(0)
        }
        findViewById<TextView>(R.id.act_shop_goods_list_tv_cangkuzhong).setOnClickListener {
            findViewById<TextView>(R.id.act_shop_goods_list_tv_chushouzhong)
                .setTextColor(
                    ContextCompat.getColor(
                        this, R.color.tv_title_color
                    )
                )
            findViewById<TextView>(R.id.act_shop_goods_list_tv_cangkuzhong)
                .setTextColor(
                    ContextCompat.getColor(
                        this, R.color.main_color
                    )
                )
            mShowInShelve = 0
            getListData(0)
        }
        findViewById<BaseRefreshLayout>(R.id.act_shop_goods_list_refresh_layout).let {
            it.onRefresh = {
                getListData(1)
            }
            it.onLoad = {
                getListData(2)
            }
        }
    }

    /**
     * The type selects the mode. 0 clears the list at once and restarts. 1 keeps the old rows on
     * screen until the response arrives, then replaces them. 2 appends the page at mIndex. For
     * example, after the first load mIndex is 2, so two load-mores fetch pages 2 and 3.
     */
    private fun getListData(type: Int) {
        when (type) {
            0 -> {
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList, mShowInShelve)
            }
            1 -> {
                mIndex =1
            }
        }
        mModel.getShopGoodsList(this, mIndex, mShopData.martId, mShowInShelve, callBack = {
            if (type == 1) {
                // The list is cleared here, not before the request, so a pull-refresh never shows
                // an empty list while it waits.
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList, mShowInShelve)
            mIndex++
        }, callBackFinish = {
            findViewById<BaseRefreshLayout>(R.id.act_shop_goods_list_refresh_layout)
                .finish()
            showNoDataView(mList.isEmpty())
        })
    }
}
