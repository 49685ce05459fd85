/*
 * Shows a paged list of shops for the classification id and title passed to onStart. Pulling to
 * refresh reloads page 1 and replaces the list. Loading more requests the next page and appends
 * it. Tapping a row opens that shop's detail screen. mIndex and mList carry the paging state
 * between these calls.
 */
package com.quasaro.wuchanlian.view.activity.shop.show

import android.app.Activity
import android.content.Intent
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.model.ShopShowListModel
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity
import com.quasaro.wuchanlian.view.adapter.AdpNearby
import com.quasaro.wuchanlian.view.layout.MyNavigation

class ShopShowListActivity : MyActivity() {


    companion object {
        fun onStart(activity: Activity, id: Int, title: String) {
            val intent = Intent(activity, ShopShowListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    private val mModel = ShopShowListModel()

    /**
     * Holds the next page to request, starting at 1. It only advances when a response arrives:
     * after a refresh it is set to 1 and becomes 2 on success, so the next load requests page 2.
     */
    private var mIndex = 1
    private val mList = ArrayList<ShopData>()
    private var mAdapter = AdpNearby(this, R.layout.list_nearby_item)

    override fun onInit() {
        showNoDataView(false)
        // If no title extra was passed, the navigation bar shows an empty title.
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(intent.getStringExtra("title") ?: "")

        val listView = findViewById<BaseRefreshLayout>(R.id.act_shop_show_list_refresh_layout).listView
        listView.setSelector(R.color.transparent)
        listView.adapter = mAdapter
        getShopShowList(true)
    }

    override fun onSetClick() {
        val refreshLayout = findViewById<BaseRefreshLayout>(R.id.act_shop_show_list_refresh_layout)
        refreshLayout.onRefresh = {
            getShopShowList(true)
        }

        refreshLayout.onLoad = {
            getShopShowList(false)
        }

        refreshLayout.listView.setOnItemClickListener { adapterView, view, i, l ->
            ShopShowActivity.onStart(this, adapterView.getItemAtPosition(i) as ShopData)
        }
    }

    private fun getShopShowList(isRefresh: Boolean) {
        if (isRefresh) {
            mIndex = 1
        }
        // A missing id extra is sent as 0. The second lambda ends the refresh layout's refresh or
        // load state.
        mModel.getShopByClassificationIdList(this, mIndex, intent.getIntExtra("id", 0), { list ->
            if (isRefresh) {
                mList.clear()
            }
            // mList gathers every loaded page, and the whole list is passed to the adapter each
            // time.
            mList.addAll(list)
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        }, {
            findViewById<BaseRefreshLayout>(R.id.act_shop_show_list_refresh_layout).finish()
        })
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_show_list
    }
}
