/*
 * Shows search results for a query, optionally narrowed by category and mart, in a two-column list
 * with three sort tabs. onStart passes the query and filters as extras, and onInit reads them and
 * selects the default tab. Each tab goes through onChoice, which records the sort key in mSort,
 * highlights that tab and reloads. Pull-to-refresh reloads with the current sort. Both paths end
 * in getDataList, which shares mIndex and mList with the adapter; load-more is disabled, and each
 * request starts from page 1.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.adapter.AdpClassificationGoods
import com.quasaro.wuchanlian.view.layout.MyNavigation

import java.util.ArrayList

class SearchGoodsActivity : MyActivity() {

    companion object {
        fun onStart(activity: Activity, search: String,categoryId: Int,martId:Int) {
            val intent = Intent(activity, SearchGoodsActivity::class.java)
            intent.putExtra("search", search)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("martId", martId)
            activity.startActivity(intent)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_search_goods
    }

    private var mSearch = ""

    /**
     * -1 means "no filter"; getDataList turns it into null for the request.
     */
    private var mCategoryId = -1
    private var mMartId = -1
    override fun onInit() {
        // A missing query falls back to an empty string, which also becomes the screen title.
        mSearch = intent.getStringExtra("search") ?: ""
        mCategoryId = intent.getIntExtra("categoryId", -1)
        mMartId = intent.getIntExtra("martId", -1)
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).apply {
            setTitle(mSearch)
        }
        findViewById<BaseRefreshLayout>(R.id.act_search_goods_refresh_layout).apply {
            enableRefresh = true
            enableLoad = false
            listView.apply {
                setSelector(R.color.transparent)
                adapter = mAdapter
            }
        }
        onChoice(0)
    }

    var mIndex = 1
    var mList = ArrayList<GoodsData>()
    val mAdapter = AdpClassificationGoods(this, R.layout.list_classification_goods_item) {
        GoodsInfoActivity.Companion.onStart(this, it.goodsId)
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_search_goods_tv_normal).setOnClickListener {
            onChoice(0)
        }
        findViewById<TextView>(R.id.act_search_goods_tv_sales_volume).setOnClickListener {
            onChoice(1)
        }
        findViewById<TextView>(R.id.act_search_goods_tv_price).setOnClickListener {
            onChoice(2)
        }
        findViewById<BaseRefreshLayout>(R.id.act_search_goods_refresh_layout).setCallbacks({

            getDataList(1)

        })
    }

    private var mSort = ""
    /**
     * Index 0 is the default order with an empty sort key, 1 sorts by "sale" and 2 by "price". Any
     * other index leaves all three tabs in the title colour and keeps the previous mSort. All
     * three tabs are reset first, so only the chosen one ends up highlighted.
     */
    private fun onChoice(index: Int) {
        findViewById<TextView>(R.id.act_search_goods_tv_normal).setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
        findViewById<TextView>(R.id.act_search_goods_tv_sales_volume).setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
        findViewById<TextView>(R.id.act_search_goods_tv_price).setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
        when (index) {
            0 -> {
                mSort = ""
                findViewById<TextView>(R.id.act_search_goods_tv_normal).setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            1 -> {
                mSort = "sale"
                findViewById<TextView>(R.id.act_search_goods_tv_sales_volume).setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            2 -> {
                mSort = "price"
                findViewById<TextView>(R.id.act_search_goods_tv_price).setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }

        }
        getDataList(0)
    }

    /**
     * Index 0 comes from a tab change. It clears the list and pushes the empty list to the adapter
     * at once, so results under the old sort vanish while the request runs. Index 1 comes from
     * pull-to-refresh. It keeps the old items on screen until the response arrives, then replaces
     * them.
     */
    private fun getDataList(index: Int) {
        when (index) {
            0 -> {
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList, columnCount = 2)
            }
            1 -> {
                mIndex = 1
            }

        }
        // For example, with the default extras and tab 0, the request gets page 1, a null
        // category, a null mart, the query and an empty sort key.
        PublicModel.getSearchGoodsList(this, mIndex, if (mCategoryId == -1) null else mCategoryId, if (mMartId == -1) null else mMartId, mSearch, mSort, { bean ->
            if (index == 1) {
                mList.clear()
            }
            mList.addAll(bean)
            mAdapter.setDataAndUpDate(mList, columnCount = 2)

            mIndex++
        }, {
            findViewById<BaseRefreshLayout>(R.id.act_search_goods_refresh_layout).finish()
        })

    }


}
