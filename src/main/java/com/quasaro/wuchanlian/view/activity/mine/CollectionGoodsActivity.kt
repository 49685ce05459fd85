/*
 * Shows the user's collected goods as a paged list with pull-to-refresh and load-more, and lets
 * any entry be uncollected after a confirmation dialog. onInit attaches the adapter and loads page
 * 1. Refresh and load-more from the layout both go through getCollectionGoods, which fills mList
 * and pushes it to the adapter. mIndex is shared between these calls and names the next page to
 * request. Tapping a row opens the goods detail screen with that row's goodsId.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.model.CollectionGoodsModel
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity
import com.quasaro.wuchanlian.view.adapter.AdpCollectionGoods
import app.dialog.TitleDialog

/**
 * 我的-收藏产品
 */
class CollectionGoodsActivity : MyActivity() {
    companion object {
        fun onStart(activity: Activity) {
            val intent = Intent(activity, CollectionGoodsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    //model
    private val mModel = CollectionGoodsModel()
    /**
     * Next page to request. It goes back to 1 on refresh and advances only after a page arrives.
     */
    private var mIndex = 1 //下载下标
    private val mList = ArrayList<GoodsData>()//列表数据
    private val mAdapter: AdpCollectionGoods //列表适配器

    /**
     * The adapter is built here because its cancel callback needs this activity, mList and mModel.
     */
    init {
        //取消收藏
        mAdapter = AdpCollectionGoods(
            this,
            R.layout.list_collection_goods_item
        ) { adapter, position ->
            TitleDialog.show(
                this,
                message = "确认取消收藏",
                showCancel = true,
                onConfirm = {
                    val goodsId = mList[position].goodsId
                    mModel.onCancelCollection(this, goodsId, {
                        // On success, drops the row at the position the adapter passed, re-sends
                        // the list and shows the message returned by the model.
                        mList.removeAt(position)
                        adapter.setDataAndUpDate(mList)
                        TitleDialog.show(this, message = it)
                    })
                }
            )
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_collection_goods
    }

    override fun onSetClick() {
        val listView =
            findViewById<BaseRefreshLayout>(R.id.act_collection_goods_refresh_layout).listView
        listView.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position) as GoodsData
            GoodsInfoActivity.Companion.onStart(this, item.goodsId)
        }

        findViewById<BaseRefreshLayout>(R.id.act_collection_goods_refresh_layout).apply {
            onRefresh = {
                getCollectionGoods(true)
            }
            onLoad = {
                getCollectionGoods(false)
            }
        }
    }

    /**
     * 获取收藏产品列表
     */
    private fun getCollectionGoods(refresh: Boolean) {
        // A refresh restarts at page 1, while a load-more keeps the current index.
        if (refresh) {
            mIndex = 1
        }
        mModel.getCollectionGoodsList(this, mIndex, {
            if (refresh) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)
            // Example: a refresh fetches page 1 and leaves mIndex at 2, so the next load-more asks
            // for page 2.
            mIndex++
        }, {
            // Second callback: stops the layout's refresh or load indicator and shows the empty
            // view only when mList holds nothing.
            findViewById<BaseRefreshLayout>(
                R.id.act_collection_goods_refresh_layout
            ).finish()
            showNoDataView(mList.isEmpty())
        })
    }

    override fun onInit() {
        // Keeps the empty view hidden until the first request has answered.
        showNoDataView(false)
        val listView =
            findViewById<BaseRefreshLayout>(R.id.act_collection_goods_refresh_layout).listView
        listView.setSelector(R.color.transparent)
        listView.adapter = mAdapter
        getCollectionGoods(true)
    }
}
