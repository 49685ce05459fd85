/*
 * Shows the user's receiving addresses in a pull-to-refresh list. When opened with a callback, it
 * hands the tapped address back to the caller and closes. The model does the loading and every row
 * action, and gets this activity and the adapter each time. Loading, add and edit also get the
 * refresh layout. onInit wires the list and starts the first load, and onSetClick connects the add
 * menu, row taps and pull-to-refresh. The callback is kept in the companion, so onStart has to
 * store it before the screen starts.
 */
package com.quasaro.wuchanlian.view.activity.mine.set

import android.app.Activity
import android.content.Intent
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData
import com.quasaro.wuchanlian.model.ReceivingGoodsAddressListModel
import com.quasaro.wuchanlian.view.adapter.AdpReceivingGoodsAddress
import com.quasaro.wuchanlian.view.layout.MyNavigation

class ReceivingGoodsAddressListActivity : MyActivity() {


    companion object {
        /**
         * Shared by every instance; set by each launch and let go of when the screen closes.
         */
        var mCallBack: ((ReceivingGoodsAddressData) -> Unit)? = null
        /**
         * The callback defaults to null, and with null a row tap does nothing, so the list is only
         * for browsing and managing addresses.
         */
        fun onStart(
            activity: Activity,
            callBack: ((ReceivingGoodsAddressData) -> Unit)? = null
        ) {
            this.mCallBack = callBack
            activity.startActivity(
                Intent(
                    activity,
                    ReceivingGoodsAddressListActivity::class.java
                )
            )
        }
    }


    private val mModel = ReceivingGoodsAddressListModel()
    private val mAdapter = AdpReceivingGoodsAddress(
        this,
        R.layout.list_receiving_goods_address_list_item
    ) { action, position, adapter ->
        // 0: set as default, 1: edit, 2: delete
        when (action) {
            0 -> mModel.setDefaultReceivingGoodsAddress(
                this,
                position,
                adapter
            )
            1 -> mModel.skipToReceivingGoodsAddressAddOrUpdate(
                this,
                position,
                adapter,
                findViewById(R.id.act_receiving_goods_list_refresh_layout)
            )
            2 -> mModel.deleteReceivingGoodsAddressData(this, position, adapter)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_receiviing_goods_address_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared only on a real finish, so a recreation such as a rotation keeps
        // it for the new instance.
        if (isFinishing) mCallBack = null
    }

    override fun onInit() {
        showNoDataView(false)
        val mRefreshLayout =
            findViewById<BaseRefreshLayout>(R.id.act_receiving_goods_list_refresh_layout)
        mRefreshLayout.enableRefresh = true
        // Paging is off, so every refresh reloads the whole list.
        mRefreshLayout.enableLoad = false
        val mListView = mRefreshLayout.listView
        mListView.setSelector(R.color.transparent)
        mListView.adapter = mAdapter
        // The first load passes true, while the pull-to-refresh load passes false.
        mModel.getReceivingGoodsAddressList(
            this,
            true,
            mAdapter,
            findViewById(R.id.act_receiving_goods_list_refresh_layout)
        )
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("新增") {
            // The add menu passes -1 as the position because no existing row is involved, unlike
            // the edit action, which passes a row's index.
            mModel.skipToReceivingGoodsAddressAddOrUpdate(
                this,
                -1,
                mAdapter,
                findViewById(R.id.act_receiving_goods_list_refresh_layout)
            )
        }


        findViewById<BaseRefreshLayout>(R.id.act_receiving_goods_list_refresh_layout).listView
            .setOnItemClickListener { parent, view, position, id ->
                mCallBack?.apply {
                    // The item comes from the list's own adapter through the parent. After the
                    // callback runs, finish closes the screen, and onDestroy then drops the
                    // callback.
                    invoke(parent.getItemAtPosition(position) as ReceivingGoodsAddressData)
                    finish()
                }
            }

        findViewById<BaseRefreshLayout>(R.id.act_receiving_goods_list_refresh_layout)
            .setCallbacks({
                // Pull-to-refresh reuses the same model call as the first load, with the flag set
                // to false.
                mModel.getReceivingGoodsAddressList(
                    this,
                    false,
                    mAdapter,
                    findViewById(R.id.act_receiving_goods_list_refresh_layout)
                )
            })
    }
}
