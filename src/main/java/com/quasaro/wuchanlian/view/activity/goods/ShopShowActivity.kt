/*
 * Shows one shop's storefront. It reads a ShopData from the launching Intent, fills the header
 * with the shop's logo, name and address, and lists the shop's goods page by page in a refreshable
 * list. The click handlers read mShopData, a lateinit field set in onInit. Both tabs go through
 * onChoice, which recolours the tabs and reloads from page one. Pull-to-refresh and load-more go
 * through getDataList, where mIndex tracks the next page and mList holds every item loaded so far.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.dialog.DialogMapChoice
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.model.ShopShowModel
import com.quasaro.wuchanlian.view.adapter.AdpClassificationGoods
import app.dialog.TitleDialog
import app.image.ImageLoader
import android.widget.ImageView
import android.widget.TextView
import com.example.xutils.view.refresh.listview.BaseRefreshLayout

class ShopShowActivity : MyActivity() {
    private val act_shop_show_img_shop_pic by lazy { findViewById<ImageView>(R.id.act_shop_show_img_shop_pic) }
    private val act_shop_show_tv_shop_name by lazy { findViewById<TextView>(R.id.act_shop_show_tv_shop_name) }
    private val act_shop_show_tv_shop_address by lazy { findViewById<TextView>(R.id.act_shop_show_tv_shop_address) }
    private val act_shop_show_refresh_layout by lazy { findViewById<BaseRefreshLayout>(R.id.act_shop_show_refresh_layout) }
    private val act_shop_show_tv_search by lazy { findViewById<TextView>(R.id.act_shop_show_tv_search) }
    private val act_shop_show_img_collect by lazy { findViewById<ImageView>(R.id.act_shop_show_img_collect) }
    private val act_shop_show_img_phone by lazy { findViewById<ImageView>(R.id.act_shop_show_img_phone) }
    private val act_shop_show_tv_home_page by lazy { findViewById<TextView>(R.id.act_shop_show_tv_home_page) }
    private val act_shop_show_tv_all_goods by lazy { findViewById<TextView>(R.id.act_shop_show_tv_all_goods) }

    private val mModel: ShopShowModel = ShopShowModel()

    /**
     * Next page number to request: reset to 1 by modes 0 and 1, and raised by one after each page
     * arrives, so after two successful loads it is 3.
     */
    var mIndex = 1
    /**
     * Holds all loaded pages together, and the same list is passed to the adapter on every update.
     */
    var mList: ArrayList<GoodsData> = ArrayList()
    /**
     * Tapping a goods row opens GoodsInfoActivity for that row's goodsId.
     */
    val mAdapter = AdpClassificationGoods(this, R.layout.list_classification_goods_item, { data ->
        GoodsInfoActivity.Companion.onStart(this, data.goodsId)
    })
    private lateinit var mShopData: ShopData

    override fun onInit() {
        showNoDataView(false)
        // The non-null cast throws if the extra is missing or is not a ShopData, so this screen
        // should be started through onStart.
        mShopData = intent.getSerializableExtra("shopData") as ShopData

        ImageLoader.loadImage(act_shop_show_img_shop_pic, mShopData.log)
        act_shop_show_tv_shop_name.text = mShopData.martName
        act_shop_show_tv_shop_address.text = mShopData.address

        act_shop_show_refresh_layout.listView.setSelector(R.color.transparent)
        act_shop_show_refresh_layout.listView.adapter = mAdapter

        // The first load runs with the home tab highlighted.
        onChoice(0)
    }

    override fun onSetClick() {

        act_shop_show_tv_search.setOnClickListener {
            SearchActivity.onStart(this, mShopData.categoryId, mShopData.martId)
        }
        act_shop_show_img_collect.setOnClickListener {
            // The icon switches to the collected image, and the returned message is shown, only
            // inside the success callback.
            PublicModel.onCollectShop(this, mShopData.martId) {
                act_shop_show_img_collect.setImageResource(R.mipmap.mine_collection)
                TitleDialog.instance.show(this, message = it)
            }
        }
        act_shop_show_tv_shop_address.setOnClickListener {
            DialogMapChoice.INSTANCE.onShow(this, mShopData.lat, mShopData.lon, mShopData.address)
        }
        act_shop_show_img_phone.setOnClickListener {
            // ACTION_DIAL opens the dialer with the contact number filled in rather than placing
            // the call.
            this.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + mShopData.contact)
                )
            )
        }

        act_shop_show_tv_home_page.setOnClickListener {
            onChoice(0)
        }
        act_shop_show_tv_all_goods.setOnClickListener {
            onChoice(1)
        }


        act_shop_show_refresh_layout.apply {
            // Mode 1 leaves the current items on screen until the first page comes back.
            onRefresh = {
                getDataList(1)
            }
            onLoad = {
                getDataList(2)
            }
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_shop_show
    }


    // refresh: 0 = reset the list, 1 = pull to refresh, 2 = load the next page
    private fun getDataList(refresh: Int) {
        // Mode 0 empties the list at once, mode 1 only rewinds the page, and mode 2 requests
        // mIndex as it stands.
        when (refresh) {
            0 -> {
                mIndex = 1
                mList.clear()
                // Pushing the emptied list clears the display before the request returns.
                mAdapter.setDataAndUpDate(mList, null, 2)
            }
            1 -> {
                mIndex = 1
            }
            else -> {}
        }

        PublicModel.getShopGoodsList(
            this,
            mIndex,
            mShopData.categoryId,
            mShopData.martId,
            null,
            "",
            callBack = {
                if (refresh == 1) {
                    // For a pull refresh, old items are dropped only now, so they stay visible
                    // while the request is in flight.
                    mList.clear()
                }
                mList.addAll(it)
                mAdapter.setDataAndUpDate(mList, null, 2)
                mIndex++
            },
            callBackFinish = {
                act_shop_show_refresh_layout.finish()
                showNoDataView(mList.isEmpty())
            })
    }

    /**
     * Type 0 highlights the home tab and type 1 the all-goods tab; both then reload with the same
     * request arguments.
     */
    private fun onChoice(type: Int) {
        act_shop_show_tv_home_page.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))
        act_shop_show_tv_all_goods.setTextColor(ContextCompat.getColor(this, R.color.tv_title_color))

        when (type) {
            0 -> {
                act_shop_show_tv_home_page.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            1 -> {
                act_shop_show_tv_all_goods.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            else -> {}
        }
        getDataList(0)
    }


    companion object {
        /**
         * Puts the shop into the "shopData" extra that onInit reads back.
         */
        fun onStart(activity: Activity, shopData: ShopData) {
            val intent = Intent(activity, ShopShowActivity::class.java)
            intent.putExtra("shopData", shopData)
            activity.startActivity(intent)
        }
    }

}
