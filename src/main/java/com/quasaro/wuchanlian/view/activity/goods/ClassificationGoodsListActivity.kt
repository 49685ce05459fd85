/*
 * Shows the goods of one channel, filtered by a sub-category picked from a tab row, with
 * pull-to-refresh and load-more paging. The channel arrives as a GoodsTypeData extra, and onInit
 * reads it and requests the channel's category groups. The children of one group fill the tab row,
 * and the navigation menu switches between groups. Every tab tap, refresh and load goes through
 * getGoodsList, which shares the page counter mIndex and the list mList with the adapter.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.GoodsTypeData
import com.quasaro.wuchanlian.dialog.DialogPopupWindow
import com.quasaro.wuchanlian.model.ClassificationGoodsListModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.view.adapter.AdpClassificationGoods
import com.quasaro.wuchanlian.view.layout.MyHorizontalScrollViewTable
import com.quasaro.wuchanlian.view.layout.MyNavigation

// ↓  ---------------------- ClassificationGoodsListActivity ----------------------------  ↓
/**
 * 分类商品列表
 */
class ClassificationGoodsListActivity : MyActivity() {

    companion object {
        /**
         * The GoodsTypeData is stored under the key "goodsTypeData", which onInit reads back with
         * getSerializableExtra, so both keys must stay the same.
         */
        fun onStart(activity: Activity, goodsTypeData: GoodsTypeData) {
            activity.startActivity(Intent(activity, ClassificationGoodsListActivity::class.java)
                    .putExtra("goodsTypeData", goodsTypeData)
            )
        }
    }

    private lateinit var mGoodsTypeData: GoodsTypeData
    private val mModel = ClassificationGoodsListModel()
    /**
     * Next page to request. Modes 0 and 1 reset it to 1, and it rises only inside a successful
     * callBack, so after the first page loads it is 2 and the next load asks for page 2.
     */
    private var mIndex = 1
    /**
     * Stays 0 until a tab reports a category, and every goods request sends its current value.
     */
    var mCategoryId = 0 // 商品分类ID
    /**
     * Holds every page fetched so far, and the adapter is always handed this same list.
     */
    val mList = ArrayList<GoodsData>()
    /**
     * Tapping an item opens GoodsInfoActivity with that item's goodsId.
     */
    private val mAdapter = AdpClassificationGoods(this, R.layout.list_classification_goods_item){
        GoodsInfoActivity.Companion.onStart(this,it.goodsId)
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_classification_goods_list
    }

    override fun onSetClick(){
        // 刷新
        findViewById<BaseRefreshLayout>(R.id.act_classification_goods_list_refresh_layout).apply {
            // Pull-to-refresh reloads from page 1, while load-more appends the page held in
            // mIndex.
            this.onRefresh = {
                getGoodsList(1)
            }
            this.onLoad = {
                getGoodsList(2)
            }
        }
    }

    override fun onInit(){
        showNoDataView(false)
        // The cast throws if the activity was started without this extra, so it should be opened
        // through onStart.
        mGoodsTypeData = intent.getSerializableExtra("goodsTypeData") as GoodsTypeData
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setTitle(mGoodsTypeData.name)
        findViewById<BaseRefreshLayout>(R.id.act_classification_goods_list_refresh_layout).getListView().apply {
            this.setSelector(R.color.transparent)
            this.adapter = mAdapter
        }

        getClassificationList()
    }

    // 商品搜索列表
    fun getGoodsList(mode:Int){  // 模式【0：切换分类，清空库】【1：刷新】【2：加载】
        // Mode 0 empties the list and the adapter at once, so the old category's goods vanish
        // before the new page arrives. Mode 1 keeps the old items on screen and clears them only
        // when the new page comes back. Mode 2 leaves mIndex as it is.
        if (mode == 0){
            mIndex = 1
            mList.clear()
            mAdapter.setDataAndUpDate(mList,null,2)
        }else if (mode == 1){
            mIndex = 1
        }
        // callBackFinish stops the refresh or load indicator and shows the empty view only when
        // mList holds nothing after the request.
        mModel.getGoodsList(this, mIndex, mCategoryId,
                callBack = {list ->
                    if (mode == 1)mList.clear()
                    mList.addAll(list)
                    mAdapter.setDataAndUpDate(mList,null,2)
                    mIndex ++
                },
                callBackFinish = {
                    findViewById<BaseRefreshLayout>(R.id.act_classification_goods_list_refresh_layout).finish()
                    showNoDataView(mList.isEmpty())
                }
        )
    }

    // 分类
    private fun getClassificationList(){
        // The categories come back as groups, each with a name and a child list; at start the
        // first group names the menu and fills the tab row.
        PublicModel.getClassificationList(this,mGoodsTypeData.channelId){list ->
            findViewById<MyNavigation>(R.id.act_layout_my_navigation)
                    .setMenuClick(list[0].categoryName){
                        // The menu opens a popup of every group name anchored to the navigation
                        // bar. Picking index it renames the menu and refills the tab row with that
                        // group's children.
                        DialogPopupWindow.INSTANCE.onShow(this,ArrayList<String>().apply {
                            for (it in list){
                                add(it.categoryName)
                            }
                        },findViewById(R.id.act_layout_my_navigation)){
                            findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuTitle(list[it].categoryName)
                            findViewById<MyHorizontalScrollViewTable>(R.id.act_classification_goods_list_my_horizontal_scrollview_table)
                                    .onAddItem(this, list[it].list){
                                        mCategoryId = it
                                        getGoodsList(0)
                                    }
                        }
                    }
            // A tab tap stores the category the row passes back and reloads from page 1 with mode
            // 0.
            findViewById<MyHorizontalScrollViewTable>(R.id.act_classification_goods_list_my_horizontal_scrollview_table)
                    .onAddItem(this, list[0].list){
                        mCategoryId = it
                        getGoodsList(0)
                    }
        }
    }

}
