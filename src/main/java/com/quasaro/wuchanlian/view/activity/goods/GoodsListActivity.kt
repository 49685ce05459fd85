/*
 * Shows a two-column, pull-to-refresh list of goods for one category, opened through the
 * companion's onStart with a category id and a title. onInit reads those extras, sets up the list
 * and loads page 1. Both the refresh and the load-more gestures go through getGoodsList, which
 * shares the page counter mIndex and the backing list mList with the adapter.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.model.GoodsListModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.adapter.AdpClassificationGoods
import com.quasaro.wuchanlian.view.layout.MyNavigation

import java.util.ArrayList

class GoodsListActivity : MyActivity() {

    companion object {
        /**
         * The extra keys "categoryId" and "title" must match the ones onInit reads.
         */
        fun onStart(activity: Activity, categoryId: Int,title:String) {
            val intent = Intent(activity, GoodsListActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    private var mCategoryId = 0
    private val mModel = GoodsListModel()

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_goods_list
    }


    override fun onSetClick() {
        findViewById<BaseRefreshLayout>(R.id.act_goods_list_refresh_layout).apply {
            onRefresh = { getGoodsList(true) }
            onLoad = { getGoodsList(false) }
        }
    }

    var mIndex = 1;
    val mList = ArrayList<GoodsData>()
    val mAdapter = AdpClassificationGoods(this, R.layout.list_classification_goods_item) {
        GoodsInfoActivity.Companion.onStart(this, it.goodsId)
    }

    override fun onInit() {
        showNoDataView(false)
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).apply {
            setTitle(intent.getStringExtra("title") ?: "")
        }
        // A missing extra yields 0, and that 0 is still sent as the category filter.
        mCategoryId = intent.getIntExtra("categoryId", 0)
        findViewById<BaseRefreshLayout>(R.id.act_goods_list_refresh_layout).apply {
            listView.apply {
                setSelector(R.color.transparent)
                addFooterView(TextView(this@GoodsListActivity))
                adapter = mAdapter
            }
        }
        getGoodsList(true)
    }

    /**
     * With refresh true it restarts at page 1 and replaces mList on success; with false it
     * requests page mIndex and appends. The counter advances only after a successful response, so
     * after the first load mIndex is 2 and the next load-more asks for page 2.
     */
    private fun getGoodsList(refresh: Boolean) {
        if (refresh) {
            mIndex = 1
        }
        PublicModel.getGoodsList(this, mIndex, mCategoryId, null, null, null, { bean ->
            if (refresh) {
                mList.clear()
            }
            mList.addAll(bean)
            mAdapter.setDataAndUpDate(mList, columnCount = 2)

            mIndex++
        }, {
            var baseRefreshLayout = findViewById<BaseRefreshLayout>(R.id.act_goods_list_refresh_layout)
            baseRefreshLayout.finish()
            showNoDataView(mList.isEmpty())
        })

    }

}
