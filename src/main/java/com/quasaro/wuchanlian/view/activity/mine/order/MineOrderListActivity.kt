/*
 * Lists orders filtered by a status tab and lets each row be paid, tracked or confirmed as
 * received. Callers launch it through onStart with a MineOrderType extra; onInit reads it, and
 * onChoiceType highlights the matching tab and calls getOrderList(0), which clears the rows and
 * asks MineOrderListModel for that type's orders. Each fetch replaces mList, the one list the
 * adapter is given, and pull-to-refresh reloads it with mode 1. Row buttons arrive in the adapter
 * callback as action codes; paying and confirming receipt remove that order from mList and push
 * the list back to the adapter.
 */
package com.quasaro.wuchanlian.view.activity.mine.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.MineOrderData
import com.quasaro.wuchanlian.dialog.DialogPay
import com.quasaro.wuchanlian.model.GoodsInfoModel
import com.quasaro.wuchanlian.model.MineOrderModel
import com.quasaro.wuchanlian.model.MineOrderListModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity
import com.quasaro.wuchanlian.view.adapter.AdpMineOrder
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import app.dialog.TitleDialog

/**
 * Note：我的——订单列表——页面
 */
class MineOrderListActivity : MyActivity() {
    /**
     * Views are looked up lazily on first use, so they resolve only after the content view is set.
     * Each tab has a TextView and an underline view, which onChoiceType toggles together.
     */
    private val act_mine_order_list_refresh_layout by lazy { findViewById<BaseRefreshLayout>(R.id.act_mine_order_list_refresh_layout) }
    private val act_mine_order_list_tv_daifukuan by lazy { findViewById<TextView>(R.id.act_mine_order_list_tv_daifukuan) }
    private val act_mine_order_list_tv_daifukuan_line by lazy { findViewById<View>(R.id.act_mine_order_list_tv_daifukuan_line) }
    private val act_mine_order_list_tv_daifahuo by lazy { findViewById<TextView>(R.id.act_mine_order_list_tv_daifahuo) }
    private val act_mine_order_list_tv_daifahuo_line by lazy { findViewById<View>(R.id.act_mine_order_list_tv_daifahuo_line) }
    private val act_mine_order_list_tv_daishouhuo by lazy { findViewById<TextView>(R.id.act_mine_order_list_tv_daishouhuo) }
    private val act_mine_order_list_tv_daishouhuo_line by lazy { findViewById<View>(R.id.act_mine_order_list_tv_daishouhuo_line) }
    private val act_mine_order_list_tv_daipingjia by lazy { findViewById<TextView>(R.id.act_mine_order_list_tv_daipingjia) }
    private val act_mine_order_list_tv_daipingjia_line by lazy { findViewById<View>(R.id.act_mine_order_list_tv_daipingjia_line) }
    private val act_mine_order_list_tv_shouhou by lazy { findViewById<TextView>(R.id.act_mine_order_list_tv_shouhou) }
    private val act_mine_order_list_tv_shouhou_line by lazy { findViewById<View>(R.id.act_mine_order_list_tv_shouhou_line) }

    companion object {
        /**
         * The type goes in under the extra key "mineOrderType", the same key onInit reads back
         * with getSerializableExtra, so the two must stay in step.
         */
        fun onStart(activity: Activity, mineOrderType: MineOrderModel.MineOrderType){
            val intent = Intent(activity, MineOrderListActivity::class.java)
            intent.putExtra("mineOrderType", mineOrderType)
            activity.startActivity(intent)
        }
    }

    val mModel = MineOrderListModel()
    /**
     * Starts as NORMAL, which no tab stands for, so the first onChoiceType call with a tab type
     * differs from it and goes on to load.
     */
    private var mMineOrderType = MineOrderModel.MineOrderType.NORMAL

    /**
     * Reset to 1 by modes 0 and 1 of getOrderList and incremented after each successful fetch.
     */
    private var mIndex = 1

    /**
     * The single backing list for the adapter; every change is pushed with setDataAndUpDate so the
     * shown rows follow it.
     */
    val mList = ArrayList<MineOrderData>()
    /**
     * The callback receives the adapter, an action code and the row position. Codes 0, 2 and 6
     * only show a not-yet-available notice; 1 opens goods details, 3 pays, 4 shows logistics and 5
     * confirms receipt.
     */
    private val mAdapter = AdpMineOrder(this, R.layout.list_mine_order_list_item) { adapter, type, position ->
        when(type){
            0->{
                TitleDialog.instance.show(this, null, "暂未开通，敬请期待")
            }
            1->{
                // Uses the first goods entry of the order, so the order must hold at least one.
                // The details screen opens with the goodsId returned by this fetch.
                GoodsInfoModel().getGoodsMainInfo(this, mList[position].list[0].goodsId) {
                    GoodsInfoActivity.Companion.onStart(this, it.goodsId)
                }
            }
            2->{
                TitleDialog.instance.show(this, null, "暂未开通，敬请期待")
            }
            3->{// 去支付
                // WeChat, Alipay and balance all pay with the payNumber fetched here; balance
                // also sends the entered password.
                // The order is taken at the tap, so a reload before the pay number comes can't swap it.
                val data = mList[position]
                // The pay dialog opens only after the pay number has arrived, and it shows the
                // order's totalAmount.
                mModel.getOrderPayNumber(this, data.orderId) {payNumber ->
                    DialogPay.onShow(this, data.totalAmount, "", true){type, password -> // 0 微信 1：支付宝 2：余额
                        when(type) {
                            0->{
                                // The handler is stored on WXPayEntryActivity before onWxPay
                                // starts the payment, so the result can reach it. It is one shared
                                // slot, so each WeChat payment replaces the earlier handler.
                                // Result 0 is success, -1 an error and -2 a cancel.
                                WXPayEntryActivity.mPayCallBack = {
                                    when(it) {
                                        0->{
                                            // The paid order itself is removed, wherever a
                                            // reload has put it meanwhile.
                                            mList.remove(data)
                                            onUpdateView()
                                            TitleDialog.instance.show(this, null, "支付完成")
                                        }
                                        -1->{
                                            TitleDialog.instance.show(this, null, "支付错误")
                                        }
                                        -2->{
                                            TitleDialog.instance.show(this, null, "取消支付")
                                        }
                                    }
                                }
                                // The completion lambda is empty; the outcome arrives only through
                                // mPayCallBack above.
                                PublicModel.onWxPay(this, payNumber){}
                            }
                            1->{
                                // The Alipay and balance callbacks treat being called as success
                                // and remove the order, as the WeChat branch does for result 0.
                                PublicModel.onZfbPay(this, payNumber){
                                    mList.remove(data)
                                    onUpdateView()
                                    TitleDialog.instance.show(this, null, "支付完成")
                                }
                            }
                            2->{
                                // Balance pay sends the password typed into the pay dialog along
                                // with the pay number.
                                NetworkPackage.yEPay(this, password, payNumber){
                                    mList.remove(data)
                                    onUpdateView()
                                    TitleDialog.instance.show(this, null, "支付完成")
                                }
                            }
                        }
                    }
                }
            }
            4->{//查看物流
                // Logistics are looked up by the row's expressNumber.
                LogisticsActivity.onStart(this, mList[position].expressNumber)
            }
            5->{//确认收货
                // The order is read before the confirm dialog opens, so the row removed later is
                // that order even if the list changes while the dialog is up. Receipt is confirmed
                // by orderNo, while payment uses orderId.
                val data = mList[position]
                TitleDialog.instance.show(this, null, "请确定是否收到商品", true){
                    mModel.onQueRenShouHuo(this, data.orderNo){
                        mList.remove(data)
                        adapter.setDataAndUpDate(mList)
                    }
                }
            }
            6->{
                TitleDialog.instance.show(this, null, "暂未开通，敬请期待")
            }
        }
    }

    override fun onGetContentViewLayoutId(): Int = R.layout.activity_mine_order_list

    override fun onInit() {
        // The no-data view starts hidden; the completion callback in getOrderList decides it after
        // each fetch.
        showNoDataView(false)
        // Only pull-to-refresh is enabled here; load-more stays off, so mode 2 is reached
        // only if loading is enabled somewhere else.
        act_mine_order_list_refresh_layout.enableRefresh = true
        act_mine_order_list_refresh_layout.enableLoad = false
        val list = act_mine_order_list_refresh_layout.getListView()
        list.setSelector(R.color.transparent)
        // The footer is added before the adapter is set, which ListView required before API 19.
        list.addFooterView(TextView(this))
        list.adapter = mAdapter

        // Selecting the launch tab also starts the first load through getOrderList(0).
        onChoiceType(intent.getSerializableExtra("mineOrderType") as MineOrderModel.MineOrderType)
    }

    override fun onSetClick() {
        act_mine_order_list_tv_daifukuan.setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAIFUKUAN ) }
        act_mine_order_list_tv_daifahuo.setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAIFAHUO ) }
        act_mine_order_list_tv_daishouhuo.setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAISHOUHUO ) }
        act_mine_order_list_tv_daipingjia.setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.DAIPINGJIA ) }
        act_mine_order_list_tv_shouhou.setOnClickListener { onChoiceType(MineOrderModel.MineOrderType.YISHOUHUO ) }
        // Pull-to-refresh uses mode 1, which keeps the current rows on screen until the new list
        // replaces them.
        act_mine_order_list_refresh_layout.onRefresh = {
            getOrderList(1)
        }
        act_mine_order_list_refresh_layout.onLoad = {
            getOrderList(2)
        }
    }

    private fun getOrderList(mode: Int){
        // Modes: 0 is a tab switch (reset index and clear rows), 1 is a pull refresh (reset
        // index only), 2 is a load-more (index kept).
        when(mode){
            0->{
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList)
            }
            1->{
                mIndex = 1
            }
            2->{
            }
        }

        // Fetches by the selected type's value. On success the returned list replaces every row,
        // whatever the mode, and mIndex goes up by one; after a tab switch, for example, it goes
        // from 1 to 2.
        mModel.getOrderList(this, mMineOrderType.value, {list->
            mList.clear()
            mList.addAll(list)
            mAdapter.setDataAndUpDate(mList)
            mIndex ++
        }){
            // This trailing callback stops the refresh animation and shows the no-data view when
            // mList is empty, as for a tab with no orders.
            act_mine_order_list_refresh_layout.finish()
            showNoDataView(mList.isEmpty())
        }
    }

    private fun onChoiceType(mMineOrderType: MineOrderModel.MineOrderType){
        // Compares by value, so tapping the tab that is already selected does nothing: no recolor
        // and no reload.
        if (mMineOrderType.value == this.mMineOrderType.value) {
            return
        }

        this.mMineOrderType = mMineOrderType

        // All five tabs are first reset to grey with hidden underlines, then only the selected one
        // is colored. INVISIBLE keeps the underline's space, so the tab row does not shift.
        act_mine_order_list_tv_daifukuan.setTextColor(Color.parseColor("#787878"))
        act_mine_order_list_tv_daifukuan_line.visibility = View.INVISIBLE
        act_mine_order_list_tv_daifahuo.setTextColor(Color.parseColor("#787878"))
        act_mine_order_list_tv_daifahuo_line.visibility = View.INVISIBLE
        act_mine_order_list_tv_daishouhuo.setTextColor(Color.parseColor("#787878"))
        act_mine_order_list_tv_daishouhuo_line.visibility = View.INVISIBLE
        act_mine_order_list_tv_daipingjia.setTextColor(Color.parseColor("#787878"))
        act_mine_order_list_tv_daipingjia_line.visibility = View.INVISIBLE
        act_mine_order_list_tv_shouhou.setTextColor(Color.parseColor("#787878"))
        act_mine_order_list_tv_shouhou_line.visibility = View.INVISIBLE

        // Types without a tab, such as NORMAL, fall to the else branch and leave every tab grey,
        // while the list still loads.
        when(this.mMineOrderType){
            MineOrderModel.MineOrderType.DAIFUKUAN ->{
                act_mine_order_list_tv_daifukuan.setTextColor(ContextCompat.getColor(this, R.color.main_color))
                act_mine_order_list_tv_daifukuan_line.visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.DAIFAHUO ->{
                act_mine_order_list_tv_daifahuo.setTextColor(ContextCompat.getColor(this, R.color.main_color))
                act_mine_order_list_tv_daifahuo_line.visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.DAISHOUHUO ->{
                act_mine_order_list_tv_daishouhuo.setTextColor(ContextCompat.getColor(this, R.color.main_color))
                act_mine_order_list_tv_daishouhuo_line.visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.DAIPINGJIA ->{
                act_mine_order_list_tv_daipingjia.setTextColor(ContextCompat.getColor(this, R.color.main_color))
                act_mine_order_list_tv_daipingjia_line.visibility = View.VISIBLE
            }
            MineOrderModel.MineOrderType.YISHOUHUO ->{
                act_mine_order_list_tv_shouhou.setTextColor(ContextCompat.getColor(this, R.color.main_color))
                act_mine_order_list_tv_shouhou_line.visibility = View.VISIBLE
            }
            else -> {}
        }
        // Mode 0 clears the list and adapter before fetching, so rows from the previous tab
        // are never shown under the new one.
        getOrderList(0)
    }

    /**
     * Pushes the current mList to the adapter; the payment callbacks call it after removing a paid
     * order.
     */
    fun onUpdateView(){
        mAdapter.setDataAndUpDate(mList)
    }
}
