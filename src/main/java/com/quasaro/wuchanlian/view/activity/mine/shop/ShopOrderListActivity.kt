/*
 * Shows a seller's orders filtered by status tab and lets the seller ship an order from the list.
 * onInit wires the adapter and applies the tab type passed in through onStart. onChoiceType
 * restyles the tab strip and calls getOrderList, which asks ShopOrderModel for rows. Rows land in
 * mList, which the adapter redraws from after every change. Shipping goes through a courier-name
 * dialog and the camera permission, then a scan, then ShopOrderModel.onFaHuo, and removes the
 * shipped row on success.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.InputDialog
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.MineOrderData
import com.quasaro.wuchanlian.model.MineOrderModel
import com.quasaro.wuchanlian.model.ShopOrderModel
import com.quasaro.wuchanlian.view.activity.scan.ScanActivity
import com.quasaro.wuchanlian.view.adapter.AdpShopOrder

/**
 * 订单列表
 */
class ShopOrderListActivity : MyActivity() {
    private val mModel = ShopOrderModel()

    /**
     * Starts as NORMAL so that the first onChoiceType call from onInit differs from it and loads
     * data for any of the four tab types.
     */
    private var mMineOrderType = MineOrderModel.MineOrderType.NORMAL
    /**
     * Set back to 1 on a type switch or refresh and incremented after each successful load, but it
     * is not passed to the model.
     */
    private var mIndex = 1
    /**
     * Backing list shared with the adapter; every change to it is followed by setDataAndUpDate so
     * the rows on screen match it.
     */
    private val mList: ArrayList<MineOrderData> = arrayListOf()

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_order_list
    }

    override fun onInit() {
        showNoDataView(false)

        // The seller's order list comes whole, not by page, so loading more is off.
        findViewById<BaseRefreshLayout>(R.id.act_shop_order_list_refresh_layout).enableLoad = false
        val listView = findViewById<BaseRefreshLayout>(R.id.act_shop_order_list_refresh_layout)
                .listView
        listView.setSelector(R.color.transparent)
        listView.adapter = mAdapter

        // Reads the Serializable extra that onStart puts under the same "mineOrderType" key.
        onChoiceType(intent.getSerializableExtra("mineOrderType") as MineOrderModel.MineOrderType)
    }

    /**
     * Being a property initializer, this runs when the activity object is constructed, so it is
     * already built when onInit assigns it to the list view above.
     */
    private val mAdapter = AdpShopOrder(
            this,
            R.layout.list_shop_order_list_item
    ) { adp, mode, position ->
        // mode 0: ship the order — ask for the courier company, then scan the tracking number
        if (mode == 0) {
            // The entered text is the courier company. The scanned value `it` is passed to onFaHuo
            // alongside it, with the order number of the row clicked.
            InputDialog.instance.show(this, "快递公司", "输入快递公司", 1,
                    { content ->
                        requestCameraPermissions {
                            ScanActivity.onStart(this) {
                                // position is captured at click time and read only after the
                                // dialog and the scan, so mList must not be reloaded in between.
                                mModel.onFaHuo(this, mList[position].orderNo, it, content) {
                                    // A shipped order no longer belongs in this status tab, so its
                                    // row is dropped locally without a refetch.
                                    mList.removeAt(position)
                                    adp.setDataAndUpDate(mList)
                                }
                            }
                        }
                    })

        }
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_shop_order_list_tv_daifukuan).setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAIFUKUAN) }
        findViewById<TextView>(R.id.act_shop_order_list_tv_daifahuo).setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAIFAHUO) }
        findViewById<TextView>(R.id.act_shop_order_list_tv_daishouhuo).setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAISHOUHUO) }
        findViewById<TextView>(R.id.act_shop_order_list_tv_daipingjia).setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.YISHOUHUO) }


        val refreshLayout = findViewById<BaseRefreshLayout>(R.id.act_shop_order_list_refresh_layout)
        refreshLayout.onRefresh = {
            getOrderList(1)
        }
        // Mode 2 neither resets the page nor clears mList, so new rows append. Loading is switched
        // off in onInit.
        refreshLayout.onLoad = {
            getOrderList(2)
        }
    }

    /**
     * refresh 0 is a type switch: reset the page and clear the list now. refresh 1 is
     * pull-to-refresh: reset the page but keep the old rows until new data arrives.
     */
    private fun getOrderList(refresh: Int) {
        if (refresh == 0) {
            mIndex = 1
            mList.clear()
            mAdapter.setDataAndUpDate(mList)
        } else if (refresh == 1) {
            mIndex = 1
        }

        // Example: a tab switch (0) that returns 3 rows leaves mList at 3 and mIndex at 2. Mode 2
        // adding 3 more would make mList 6.
        mModel.getOrderList(this, mMineOrderType.value, {
            if (refresh == 1) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)

            mIndex++
        },
                {
                    // The second callback stops the refresh indicator and shows the no-data view
                    // when mList holds no rows.
                    findViewById<BaseRefreshLayout>(R.id.act_shop_order_list_refresh_layout).finish()
                    showNoDataView(mList.isEmpty())
                }
        )
    }

    private fun onChoiceType(mMineOrderType: MineOrderModel.MineOrderType) {
        // Compares the value fields, so picking the tab already shown does not restyle or reload.
        if (mMineOrderType.value == this.mMineOrderType.value) return
        this.mMineOrderType = mMineOrderType

        // Every tab is dimmed and its underline hidden first; the when below then highlights only
        // the chosen one.
        findViewById<TextView>(R.id.act_shop_order_list_tv_daifukuan).setTextColor(ContextCompat.getColor(this, R.color.tv_content_color))
        findViewById<TextView>(R.id.act_shop_order_list_tv_daifukuan_line).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.act_shop_order_list_tv_daifahuo).setTextColor(ContextCompat.getColor(this, R.color.tv_content_color))
        findViewById<TextView>(R.id.act_shop_order_list_tv_daifahuo_line).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.act_shop_order_list_tv_daishouhuo).setTextColor(ContextCompat.getColor(this, R.color.tv_content_color))
        findViewById<TextView>(R.id.act_shop_order_list_tv_daishouhuo_line).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.act_shop_order_list_tv_daipingjia).setTextColor(ContextCompat.getColor(this, R.color.tv_content_color))
        findViewById<TextView>(R.id.act_shop_order_list_tv_daipingjia_line).visibility = View.INVISIBLE
        when (this.mMineOrderType) {
            MineOrderModel.MineOrderType.DAIFUKUAN -> {
                findViewById<TextView>(R.id.act_shop_order_list_tv_daifukuan).setTextColor(ContextCompat.getColor(this, R.color.main_color))
                findViewById<TextView>(R.id.act_shop_order_list_tv_daifukuan_line).visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.DAIFAHUO -> {
                findViewById<TextView>(R.id.act_shop_order_list_tv_daifahuo).setTextColor(ContextCompat.getColor(this, R.color.main_color))
                findViewById<TextView>(R.id.act_shop_order_list_tv_daifahuo_line).visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.DAISHOUHUO -> {
                findViewById<TextView>(R.id.act_shop_order_list_tv_daishouhuo).setTextColor(ContextCompat.getColor(this, R.color.main_color))
                findViewById<TextView>(R.id.act_shop_order_list_tv_daishouhuo_line).visibility = View.VISIBLE
            }
            // YISHOUHUO is drawn on the daipingjia views, the same ones its click handler uses.
            MineOrderModel.MineOrderType.YISHOUHUO -> {
                findViewById<TextView>(R.id.act_shop_order_list_tv_daipingjia).setTextColor(ContextCompat.getColor(this, R.color.main_color))
                findViewById<TextView>(R.id.act_shop_order_list_tv_daipingjia_line).visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Mode 0 clears the old tab's rows right away so they are not shown under the new tab.
        getOrderList(0)
    }

    companion object {
        /**
         * Passes the type as an extra, which onInit reads back to pick the first tab.
         */
        fun onStart(activity: Activity, mineOrderType: MineOrderModel.MineOrderType) {
            val intent = Intent(activity, ShopOrderListActivity::class.java)
            intent.putExtra("mineOrderType", mineOrderType)
            activity.startActivity(intent)
        }
    }
}
