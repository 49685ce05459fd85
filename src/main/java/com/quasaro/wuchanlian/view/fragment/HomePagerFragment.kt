/*
 * Builds the home screen: a pull-to-refresh list whose header holds an advertisement banner and a
 * row of up to four shops, with goods items below. After the view exists, onInit wires the adapter
 * and header into the list and asks HomePagerModel for initial data through three callbacks (ads,
 * shops, goods). It then starts a refresh that feeds the same three setters and ends the refresh
 * spinner. onSetClick must run after onInit because it reaches into mLayoutHead. Scan results go
 * to onScanBack, and the banner's auto-scroll follows show, hide, resume and stop.
 */
package com.quasaro.wuchanlian.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.example.xutils.view.MyBanner
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.AdvertisementData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.model.HomePagerModel
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.view.activity.MainActivity
import com.quasaro.wuchanlian.view.activity.goods.ClassificationGoodsListActivity
import com.quasaro.wuchanlian.view.activity.goods.ClassificationListActivity
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity
import com.quasaro.wuchanlian.view.activity.goods.SearchActivity
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity
import com.quasaro.wuchanlian.view.activity.mine.shop.RedEnvelopesListActivity
import com.quasaro.wuchanlian.view.activity.pay.InputPriceActivity
import com.quasaro.wuchanlian.view.adapter.AdpHomePager
import com.quasaro.wuchanlian.view.activity.scan.ScanActivity
import com.quasaro.wuchanlian.view.activity.mine.MessageListActivity

import app.dialog.TitleDialog
import app.image.ImageLoader
import app.util.ScreenUtils

class HomePagerFragment : Fragment() {
    private val mModel = HomePagerModel()
    /**
     * Header view created in onInit; every header lookup (banner, shop row, category buttons) goes
     * through it, so onSetClick and the lifecycle callbacks depend on onInit having run first.
     */
    private lateinit var mLayoutHead: View
    private lateinit var mAdapter: AdpHomePager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        onSetClick()
    }

    private fun onInit  (){
        // Tapping a goods row opens its detail screen by the item's goodsId.
        mAdapter= AdpHomePager(requireActivity(),R.layout.list_home_pager_item){
            GoodsInfoActivity.Companion.onStart(requireActivity(),it.goodsId)

        }
        // Inflated with no parent, so the header root's own layout attributes are not applied by
        // the inflater.
        mLayoutHead=LayoutInflater.from(requireActivity()).inflate(R.layout.list_home_pager_head,null)
        requireView().findViewById<BaseRefreshLayout>(R.id.frag_home_pager_base_refresh_layout).let {
            it.enableRefresh=true
            // Only pull-to-refresh is enabled; the list never loads more pages.
            it.enableLoad=false
            it.listView.let {listView->
                listView.setSelector(R.color.transparent)
                // Header and footer are added before the adapter is set, which older Android
                // versions require for addHeaderView.
                listView.addHeaderView(mLayoutHead)
                listView.addFooterView(TextView(requireActivity()))
                listView.adapter=mAdapter
            }
        }

        // The callbacks receive ads, shops and goods in that order; onRefreshViewData reuses the
        // same setters, so both paths render the header and list the same way.
        mModel.onInitViewData({
            setAdvertisementView(it)
        },{
            setShopView(it)
        },{
            mAdapter.setDataAndUpDate(it, null, 2)
        })
        // Initial data is followed at once by a refresh.
        this.onRefreshViewData()
    }

    private fun setAdvertisementView(list:List<AdvertisementData>) {
        // An empty list hides the banner entirely instead of showing an empty carousel.
        if (list.isEmpty()) {
            mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner).visibility =
                View.GONE
            return
        }
        val banner = mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner)
        val bannerParams = banner.layoutParams
        // Keeps a 3048:1425 width-to-height ratio on the width minus 20dp; e.g. 1080px screen at
        // 3px/dp gives (1080-60)*1425/3048 = 476px. Multiplying before dividing keeps integer
        // precision.
        bannerParams.height =
            (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20F)) * 1425 / 3048
        // Made visible again because an earlier empty list may have hidden it.
        banner.visibility = View.VISIBLE
        banner.setData(requireActivity(),
            list.map {
                MyBanner.BannerData(
                    it.advertsId,
                    it.title,
                    it.picImg,
                    it.href
                )
            }
        )
        banner.startAutoScroll()
    }

    private fun setShopView(list:List<ShopData>) {
        // No shops hides the whole shop section, title and "more" button included.
        if (list.isEmpty()) {
            mLayoutHead.findViewById<ConstraintLayout>(R.id.list_home_pager_head_constraint_layout_shop_father).visibility = View.GONE
            return
        }
        mLayoutHead.findViewById<ConstraintLayout>(R.id.list_home_pager_head_constraint_layout_shop_father).visibility = View.VISIBLE

        // Existing shop views are cleared first so a refresh replaces the row rather than
        // appending to it.
        mLayoutHead.findViewById<LinearLayout>(R.id.list_home_page_head_linear_shop).let { shopLayout ->
            shopLayout.removeAllViews()
            // Four square icons share the screen width minus 70dp; e.g. 1080px at 3px/dp gives
            // (1080-210)/4 = 217px each.
            val itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(70F)) / 4
            list.forEachIndexed { index, shop ->
                if (index < 4) {
                    val view = layoutInflater.inflate(R.layout.scroll_home_pager_shop_item, null)
                    view.findViewById<ImageView>(R.id.scroll_home_pager_shop_item_img_pic).let {
                        it.layoutParams.width = itemWidth
                        it.layoutParams.height = itemWidth
                        ImageLoader.loadImage(it, shop.log)
                    }
                    view.findViewById<TextView>(R.id.scroll_home_pager_shop_item_tv_title).text =
                        shop.martName
                    view.setOnClickListener {
                        ShopShowActivity.onStart(requireActivity(), shop)
                    }
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Right margin goes on the first three items only, so the fourth has no
                    // trailing gap.
                    if (index < 3) {
                        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(10F), 0)
                    }
                    shopLayout.addView(view, layoutParams)
                }
            }
        }
    }

    private fun onRefreshViewData() {
        // The host activity must be a MainActivity or this cast throws; the trailing lambda ends
        // the refresh layout's animation.
        mModel.onRefreshView(requireActivity() as MainActivity,
            {
                setAdvertisementView(it)
            },{
                setShopView(it)
            },{
                mAdapter.setDataAndUpDate(it, null, 2)
            }){
            requireView().findViewById<BaseRefreshLayout>(
                R.id.frag_home_pager_base_refresh_layout
            ).finish()
        }
    }

    private fun onScanBack(content: String) {
        // Recognises a shop payment code: the text must contain the pay prefix and split on "="
        // into exactly two parts, the second an integer; e.g. prefix followed by 12 gives shopId
        // 12. An extra "=" or a non-numeric id falls through to skipToWeb.
        if (content.contains("https://www.wuchanlian.com/pay/?martId=")) {
            content.split("=").let {
                if (it.size == 2) {
                    it[1].toIntOrNull()?.let { shopId ->
                        NetworkPackage.getShopInfoByShopId(
                            requireActivity(),
                            shopId
                        ) { shop ->
                            shop ?: return@getShopInfoByShopId
                            InputPriceActivity.Companion.onStart(
                                requireActivity(),
                                shopId,
                                shop.log,
                                shop.martName
                            )
                        }
                        // Returning here keeps a recognised payment code from also being opened as
                        // a web link.
                        return
                    }
                }
            }
        }
        skipToWeb(content, this)
    }

    private fun onSetClick() {
        requireView().findViewById<ImageButton>(R.id.frag_home_pager_img_btn_scan).setOnClickListener {
            (requireActivity() as MainActivity).requestCameraPermissions {
                ScanActivity.onStart(requireActivity()) { content ->
                    onScanBack(content)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.frag_home_pager_tv_search).setOnClickListener {
            SearchActivity.onStart(requireActivity(), -1, -1)
        }

        requireView().findViewById<ImageButton>(R.id.frag_home_pager_img_btn_message).setOnClickListener {
            // Messages open only after the model's login check passes.
            mModel.onCheckIsLogin(requireActivity(),this,1) {
                MessageListActivity.onStart(requireActivity(), this)
            }
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_page_head_btn_more_shop).setOnClickListener {
            (requireActivity() as MainActivity).onChangeFragment(1)
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_pager_head_tv_sannong).setOnClickListener {
            // Category shortcuts match goods types by exact name in mModel.mListGoodsType; if that
            // list is not yet loaded or lacks the name, the tap does nothing.
            mModel.mListGoodsType.firstOrNull { it.name == "三农产品" }?.let { goodsType ->
                ClassificationGoodsListActivity.onStart(requireActivity(), goodsType)
            }
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_pager_head_tv_food).setOnClickListener {
            mModel.mListGoodsType.firstOrNull { it.name == "餐饮美食" }?.let { goodsType ->
                ClassificationGoodsListActivity.onStart(requireActivity(), goodsType)
            }
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_pager_head_tv_casual).setOnClickListener {
            mModel.mListGoodsType.firstOrNull { it.name == "休闲娱乐" }?.let { goodsType ->
                ClassificationGoodsListActivity.onStart(requireActivity(), goodsType)
            }
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_pager_head_tv_hotel_tourism).setOnClickListener {
            mModel.mListGoodsType.firstOrNull { it.name == "酒店旅游" }?.let { goodsType ->
                ClassificationGoodsListActivity.onStart(requireActivity(), goodsType)
            }
        }

        mLayoutHead.findViewById<TextView>(R.id.list_home_pager_head_tv_more_type).setOnClickListener {
            // Passes the whole loaded type list, which may still be empty.
            ClassificationListActivity.onStart(requireActivity(), mModel.mListGoodsType)
        }

        requireView().findViewById<BaseRefreshLayout>(R.id.frag_home_pager_base_refresh_layout)
            .setCallbacks({
                this.onRefreshViewData()
            })

        requireView().findViewById<ImageView>(R.id.frag_home_pager_img_red_envelopes)
            .setOnClickListener {
                RedEnvelopesListActivity.onStart(this.requireActivity())
            }
    }

    private fun skipToWeb(url:String,fragment: Fragment){
        // Text without an http or https scheme is shown in a dialog; web addresses go to whatever
        // app handles ACTION_VIEW.
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            TitleDialog.show(fragment.activity!!,null,url)
        }else{
            val activity = fragment.activity!!
            // startActivity throws when no app can handle the URI; the exception is caught and
            // only printed. Both branches throw if the fragment is detached, because of
            // activity!!.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hiding through a fragment transaction does not trigger onStop or onResume, so the banner is
     * paused and restarted here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner).stopAutoScroll()
        } else {
            // 主页重新加载显示
            mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner).startAutoScroll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts auto-scroll each time the fragment becomes active again.
        mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner).startAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        // Stops auto-scroll while the screen is not visible.
        mLayoutHead.findViewById<MyBanner>(R.id.list_home_page_head_my_banner).stopAutoScroll()
    }

}
