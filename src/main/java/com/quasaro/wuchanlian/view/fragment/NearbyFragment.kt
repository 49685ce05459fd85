/*
 * Shows a scrollable list of nearby shops, with a header that holds a category grid and a
 * shop-type switch. onViewCreated must run onInit before onSetClick, because onInit creates the
 * header and adapter that onSetClick and getShopList use. The first shop request waits for
 * MainActivity's location-permission callback. The mIndex page counter and the mList buffer are
 * shared by the first load, pull-to-refresh, load-more and type changes, all of which go through
 * getShopList.
 */
package com.quasaro.wuchanlian.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.xutils.view.MyGridView
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import com.quasaro.wuchanlian.model.NearbyModel
import com.quasaro.wuchanlian.view.activity.MainActivity
import com.quasaro.wuchanlian.view.activity.goods.SearchActivity
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity
import com.quasaro.wuchanlian.view.activity.shop.show.ShopShowListActivity
import com.quasaro.wuchanlian.view.adapter.AdpNearby
import com.quasaro.wuchanlian.view.layout.MyLayoutNearByListHead
import app.base.BaseApplication
import app.util.ScreenUtils

/**
 *  附近shop
 */
class NearbyFragment : Fragment() {

    /**
     * Holds the selected mShopType, which getShopList reads to decide whether a location fix is
     * required.
     */
    private val mModel = NearbyModel()
    private lateinit var mAdapter: AdpNearby
    private lateinit var mLayoutListHead: MyLayoutNearByListHead
    /**
     * Next page to request. It is reset to 1 by modes 0 and 1 and incremented after each
     * successful response.
     */
    private var mIndex = 1
    /**
     * Accumulates every page loaded so far, and is handed whole to the adapter after each
     * response.
     */
    private val mList = ArrayList<ShopData>()

    /***       初始化 fragment_nearby     ***/


    private fun onInit(){
        val imageView = view!!.findViewById<ImageView>(R.id.frag_nearby_img_top_bg)
        // 缓存屏幕宽度
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels
        }
        // Integer math keeps the banner at a fixed ratio of the screen width; for example, 1080 *
        // 558 / 1620 = 372 px tall.
        imageView.layoutParams.height =
            ScreenUtils.screenWidth * 558 / 1620
        //**  初始化listView
        mLayoutListHead = MyLayoutNearByListHead(activity!!, null)
        mAdapter = AdpNearby(activity!!, R.layout.list_nearby_item)
        val refreshLayout = (view!!.findViewById<BaseRefreshLayout>(R.id.frag_nearby_refresh_layout))
        val listView = refreshLayout.listView
        listView.setSelector(R.color.transparent)
        // The header is added before the adapter is set, since older ListView versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(mLayoutListHead)
        val textFoot = TextView(activity!!)
        listView.addFooterView(textFoot)
        listView.adapter = mAdapter

        //**  初始化header title
        mModel.onInitViewData { setShopClassificationGridView(it) }
        // 刷新分类
        mModel.onRefreshViewData(activity!! as MainActivity,  { setShopClassificationGridView(it) })
        //**  开始定位
        (activity!! as MainActivity).requestLocalPermissions{
                // 获取 user 的地址
                MyApplication.instance.mMyLocation.startLocation()
                // The shop list is only requested inside the permission callback, after location
                // updates have been started.
                getShopList(0)
            }
    }

    private fun onSetClick(){
        // 搜索
        view!!.findViewById<TextView>(R.id.frag_nearby_tv_search).setOnClickListener {
            SearchActivity.onStart(activity!!, -1, -1)
        }
        // 切换shop类型
        mLayoutListHead.onInitBtn {
            // Stores the new type on the model before reloading, so the mode-0 request and the
            // location check both see it.
            mModel.mShopType = it
            getShopList(0)
        }

        (view!!.findViewById<BaseRefreshLayout>(R.id.frag_nearby_refresh_layout))
            .apply {
                // Refresh reloads the categories and passes getShopList(1) as the next callback,
                // so the shop page is fetched from there.
                onRefresh = {
                    // refresh title
                    mModel.onRefreshViewData(
                        activity!! as MainActivity,
                        { setShopClassificationGridView(it) },
                        { getShopList(1) })
                }
                onLoad = {
                    // load more
                    getShopList(2)
                }
            }.listView.setOnItemClickListener { parent, _, position, _ ->
                ShopShowActivity.onStart(activity!!, parent.getItemAtPosition(position) as? ShopData ?: return@setOnItemClickListener)
            }
    }


    /***       链接网络获取数据     ***/

    /**
     * 获取shop
     * @param mode 0请求，1刷新，2加载
     */
    fun getShopList(mode: Int) {
        // Mode 0 empties the list on screen at once. Mode 1 resets only the page, so old rows stay
        // until the response replaces them. Mode 2 keeps both to append the next page.
        if (mode == 0) {
            mIndex = 1
            mList.clear()
            mAdapter.setDataAndUpDate(mList)
        } else if (mode == 1) {
            mIndex = 1
        }
        if (mModel.mShopType == 0){
            // 获取 user 的地址
            val myLocation = MyApplication.instance.mMyLocation
            // A position of exactly (0.0, 0.0) counts as no fix, so type 0 skips the request and
            // stops the refresh indicator.
            if (myLocation.mLatitude==0.0 && myLocation.mLongitude==0.0) {
                mLayoutListHead.setHideLocation(false)
                (view!!.findViewById<BaseRefreshLayout>(R.id.frag_nearby_refresh_layout))
                    .finish()
                return
            }
        }
        mLayoutListHead.setHideLocation(true)
        mModel.getShopList(activity!! as MainActivity, mIndex, {
            // Trace: after mode 0 or 1, page 1 replaces mList and mIndex becomes 2; a later mode 2
            // appends page 2 and sets mIndex to 3.
            if (mIndex == 1) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        }) {
            (view!!.findViewById<BaseRefreshLayout>(R.id.frag_nearby_refresh_layout))
                .finish()
        }
    }


    /**
     * 设置Shop二级分类
     */
    fun setShopClassificationGridView(cbList: List<ShopTypeData>?) {
        // A null or empty category list hides the grid instead of showing an empty header area.
        if (cbList == null || cbList.isEmpty()) {
            mLayoutListHead.findViewById<MyGridView>(R.id.layout_nearby_list_grid_view).visibility = View.GONE
        } else {
            mLayoutListHead.findViewById<MyGridView>(R.id.layout_nearby_list_grid_view).visibility = View.VISIBLE
            // 点击分类打开shop列表
            mLayoutListHead.onInitView(activity!! as MainActivity, cbList){
                ShopShowListActivity.onStart(activity!! as MainActivity,
                    it.channelId, it.name)
            }
        }
    }


    /***        生命周期     ***/


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nearby, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onSetClick needs mLayoutListHead, a lateinit that onInit assigns, so this order must
        // stay.
        onInit()
        onSetClick()
    }

}
