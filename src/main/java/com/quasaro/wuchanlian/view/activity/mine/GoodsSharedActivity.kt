/*
 * Shared-goods list screen. onInit sets the title and attaches AdpGoodsShared, which is built in a
 * field initializer with the row layout, to the ListView. It then picks the empty-data view from
 * the adapter's count. No click handlers are registered.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.model.GoodsSharedModel
import com.quasaro.wuchanlian.view.adapter.AdpGoodsShared
import com.quasaro.wuchanlian.view.layout.MyNavigation

class GoodsSharedActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, GoodsSharedActivity::class.java))
        }
    }

    private val mModel = GoodsSharedModel()
    private val mAdapter = AdpGoodsShared(this, R.layout.list_goods_shared_item)

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_goods_shared
    }

    override fun onInit() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle("分享商品")
        findViewById<ListView>(R.id.act_goods_shared_list_view).adapter = mAdapter
        // Nothing fills the shared goods list, so it opens on the empty-data view.
        showNoDataView(mAdapter.count == 0)
    }

    override fun onSetClick() {
    }
}
