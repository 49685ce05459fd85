/*
 * Shows the user's collected merchants as a paged list with pull-to-refresh and load-more, and
 * lets any entry be uncollected after a confirmation dialog. onInit attaches the adapter and
 * requests page 1. The refresh layout's callbacks call getCollectionShop, which merges results
 * into mList and hands it to the adapter. mIndex carries the next page number across calls. A row
 * tap passes the whole ShopData to the shop screen.
 */
package com.quasaro.wuchanlian.view.activity.mine

import android.app.Activity
import android.content.Intent
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.model.CollectionShopModel
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity
import com.quasaro.wuchanlian.view.adapter.AdpCollectionShop
import app.dialog.TitleDialog

/**
 * 我的-收藏商户
 */
class CollectionShopActivity : MyActivity() {
    companion object {
        fun onStart(activity: Activity) {
            val intent = Intent(activity, CollectionShopActivity::class.java)
            activity.startActivity(intent)
        }
    }

    //model
    private val mModel = CollectionShopModel()
    /**
     * Page number for the next request. Reset on refresh and incremented only after a successful
     * page.
     */
    private var mIndex = 1 //下载下标
    private val mList = ArrayList<ShopData>()//列表数据
    private val mAdapter: AdpCollectionShop //列表适配器

    /**
     * Assigned in init because the adapter's cancel callback refers to this activity, mList and
     * mModel.
     */
    init {
        //取消收藏
        mAdapter = AdpCollectionShop(
            this,
            R.layout.list_collection_shop_item
        ) { adapter, position ->
            TitleDialog.show(
                this,
                message = "确认取消收藏",
                showCancel = true,
                onConfirm = {
                    val martId = mList[position].martId
                    mModel.onCancelCollection(this, martId, {
                        // After the model confirms, removes the entry at the tapped position,
                        // refreshes the adapter and shows the returned message.
                        mList.removeAt(position)
                        adapter.setDataAndUpDate(mList)
                        TitleDialog.show(this, message = it)
                    })
                }
            )
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_collection_shop
    }

    override fun onSetClick() {
        val listView =
            findViewById<BaseRefreshLayout>(R.id.act_collection_shop_refresh_layout).listView
        listView.setOnItemClickListener { parent, view, position, id ->
            val item = parent.getItemAtPosition(position) as ShopData
            ShopShowActivity.onStart(this, item)
        }

        findViewById<BaseRefreshLayout>(R.id.act_collection_shop_refresh_layout).apply {
            onRefresh = {
                getCollectionShop(true)
            }
            onLoad = {
                getCollectionShop(false)
            }
        }
    }

    /**
     * 获取收藏商户列表
     */
    private fun getCollectionShop(refresh: Boolean) {
        // Only a refresh rewinds to page 1. A load-more continues from mIndex.
        if (refresh) {
            mIndex = 1
        }
        mModel.getCollectionShopList(this, mIndex, {
            // Refresh replaces the old items, while load-more appends to them.
            if (refresh) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)
            // Example: after two loads (pages 1 and 2), mIndex is 3.
            mIndex++
        }, {
            // Second callback: ends the layout's loading state and toggles the empty view on
            // whether any shops remain.
            findViewById<BaseRefreshLayout>(
                R.id.act_collection_shop_refresh_layout
            ).finish()
            showNoDataView(mList.isEmpty())
        })
    }

    override fun onInit() {
        showNoDataView(false)
        val listView =
            findViewById<BaseRefreshLayout>(R.id.act_collection_shop_refresh_layout).listView
        listView.setSelector(R.color.transparent)
        // The adapter is attached before the first request, so the loaded data is shown once it
        // arrives.
        listView.adapter = mAdapter
        getCollectionShop(true)
    }
}
