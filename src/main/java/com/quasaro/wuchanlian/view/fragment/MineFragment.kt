/*
 * Shows the signed-in user's profile screen. It has a header with avatar, name and phone, a
 * balance, a merchant button and menu rows built from MineModel.mListItem. onViewCreated builds
 * the rows and wires the listeners once. Every onResume or un-hide reloads the header, then the
 * balance, then the merchant status, in that chained order. The merchant button's label doubles as
 * the shop state: getShopInfo writes it from the fetched ShopData, and onSkipToShopActivity reads
 * it back to pick where a tap goes. Child screens report back through callbacks that refresh the
 * header, balance or shop status.
 */
package com.quasaro.wuchanlian.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.TitleDialog
import app.image.ImageLoader
import app.util.ScreenUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.dialog.DialogReviewLogin
import com.quasaro.wuchanlian.model.MineModel
import com.quasaro.wuchanlian.model.MineOrderModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.tools.onFormat
import com.quasaro.wuchanlian.view.activity.MainActivity
import com.quasaro.wuchanlian.view.activity.mine.CollectionGoodsActivity
import com.quasaro.wuchanlian.view.activity.mine.CollectionShopActivity
import com.quasaro.wuchanlian.view.activity.mine.ContactUsActivity
import com.quasaro.wuchanlian.view.activity.mine.GoodsSharedActivity
import com.quasaro.wuchanlian.view.activity.mine.HuiKuiGuiZeActivity
import com.quasaro.wuchanlian.view.activity.mine.InviteListActivity
import com.quasaro.wuchanlian.view.activity.mine.MyInfoActivity
import com.quasaro.wuchanlian.view.activity.mine.MyInviteCodeActivity
import com.quasaro.wuchanlian.view.activity.mine.order.MineOrderListActivity
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity
import com.quasaro.wuchanlian.view.activity.mine.shop.AddShopActivity
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopMainActivity
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity

/**
 * 我的页面
 */

class MineFragment : Fragment(){
    /**
     * Supplies the menu rows; each row's position decides both its styling and its click target in
     * onAddItem.
     */
    private val mModel = MineModel() // 模型对象
    /**
     * Last shop fetched by getShopInfo, null when the user has none; read again when the rejection
     * dialog offers re-editing.
     */
    private var mShopData: ShopData? = null // 商家信息
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    { return inflater.inflate(R.layout.fragment_mine, container, false) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both run once per view and only build rows and attach listeners; data loading waits for
        // onResume.
        onInit() // 初始化方法
        onSetClick() // 设置点击触发器
    }

    /**
     * 添加Item
     */
    private fun onAddItem() {
        // Clearing first keeps a repeated call from duplicating rows.
        requireView().findViewById<LinearLayout>(R.id.frag_mine_linear_layout_item).removeAllViews()
        mModel.mListItem.forEachIndexed { index, data ->
            val root = requireView().findViewById<LinearLayout>(R.id.frag_mine_linear_layout_item)
            val item = layoutInflater.inflate(R.layout.fragment_mine_item, null)
            // Rows 0–4 and 5–6 form two rounded cards. Index 0 and 5 get rounded tops, 4 and 6 get
            // rounded bottoms, and the rest are plain white; an index beyond 6 gets white, no
            // click action and no margin.
            when(index) {
                0 -> item.setBackgroundResource(R.drawable.white_top_10)
                4 -> item.setBackgroundResource(R.drawable.white_bottom_10)
                5 -> item.setBackgroundResource(R.drawable.white_top_10)
                6 -> item.setBackgroundResource(R.drawable.white_bottom_10)
                else -> item.setBackgroundColor(Color.WHITE)
            }
            item.findViewById<ImageView>(R.id.frag_mine_item_img_pic).setImageResource(data.icon)
            item.findViewById<TextView>(R.id.frag_mine_item_tv_title).text = data.title
            item.setOnClickListener {
                // Actions are tied to position, so reordering mListItem changes what each row
                // opens.
                when(index) {
                    0 -> {
                        MineOrderListActivity.onStart(requireActivity(), MineOrderModel.MineOrderType.DAIFUKUAN)
                    }
                    1 -> InviteListActivity.onStart(requireActivity())
                    // The avatar's tag holds the picture set by updateHeadAndNickname; before that
                    // runs the tag is null and toString() yields the text "null".
                    2 -> MyInviteCodeActivity.Companion.onStart(requireActivity(), requireView().findViewById<ShapeableImageView>(R.id.frag_mine_round_img_user_head).tag.toString())
                    3 -> GoodsSharedActivity.onStart(requireActivity())
                    4 -> HuiKuiGuiZeActivity.onStart(requireActivity())
                    5 -> ContactUsActivity.onStart(requireActivity())
                    6 -> SetActivity.onStart(requireActivity(), this, 0)
                }
            }
            // 1dp separates rows inside a card and 10dp separates the second card, while index 0
            // gets no top margin; for example, index 5 sits 10dp below index 4.
            val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            when(index) {
                1,2,3,4,6 -> param.setMargins(0, ScreenUtils.dp2px(1f), 0, 0)
                5 -> param.setMargins(0, ScreenUtils.dp2px(10f), 0, 0)
            }
            root.addView(item, param)
        }
    }

    /**
     * 更新头像和昵称
     */
    fun updateHeadAndNickname() {
        // Reads the cached login user; with no user the header keeps whatever it already shows.
        val userData = MyApplication.instance.mPublicData.mLoginUserData
        if (userData != null) {
            ImageLoader.loadImage(
                requireView().findViewById<ImageView>(R.id.frag_mine_round_img_user_head),
                userData.picImg)
            // Stored on the view so menu row 2 can pass the picture to MyInviteCodeActivity.
            requireView().findViewById<ShapeableImageView>(R.id.frag_mine_round_img_user_head).tag = userData.picImg
            requireView().findViewById<TextView>(R.id.frag_mine_tv_user_name).text = userData.userName
            requireView().findViewById<TextView>(R.id.frag_mine_tv_user_account).text = userData.phone
        }
    }

    /**
     * 获取网络数据
     */
    private fun getNetworkData() {
        // The header comes from the cache, while balance and shop info are requested in a chain,
        // so the shop query starts only from the balance callback.
        updateHeadAndNickname()
        PublicModel.getBalanceInfo(requireActivity()) {
            updateMyBalance(it.totalAmount)
            // 可用余额查询成功, 调用店铺信息查询
            getShopInfo()
        }
    }

    /**
     * 获取商家信息
     */
    fun getShopInfo() {
        // Hidden up front so it reappears only when the fresh response has status 1.
        requireView().findViewById<MaterialButton>(R.id.frag_mine_btn_shop_change).visibility = View.GONE
        PublicModel.getUserShopInfo(requireActivity(), callBack = { data ->
            this@MineFragment.mShopData = data
            mShopData?.let {
                // Status 0 shows pending, 1 approved and also reveals the switch button, 2
                // rejected; any other value keeps the previous label. A null shop gives the
                // sign-up label.
                when(it.status) {
                    0-> requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).text = "审核中"
                    1-> {
                        requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).text = "商家切换"
                        requireView().findViewById<MaterialButton>(R.id.frag_mine_btn_shop_change).visibility = View.VISIBLE
                    }
                    2 -> requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).text = "审核拒绝"
                }
            } ?: run {
                requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).text = "商家入驻"
            }
        })
    }

    private fun onInit() {
        onAddItem() // 添加Item方法
    }
    /**
     * 评审渠道判断
     */
    private fun onReview() {
        // Only the five listed account numbers see the review button that opens DialogReviewLogin;
        // every other account hides it. It is rechecked on each refresh because the login can
        // change.
        when (CacheShared.INSTANCE.loginPhoneAccount) {
            "10000000001",
            "10000000002",
            "10000000003",
            "10000000004",
            "10000000005" -> {
                requireView().findViewById<MaterialButton>(R.id.frag_mine_btn_review).let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        DialogReviewLogin.INSTANCE.onShow(requireActivity())
                    }
                }
            }
            else -> {
                requireView().findViewById<MaterialButton>(R.id.frag_mine_btn_review).visibility = View.GONE
            }
        }
    }
    private fun onSetClick() {
        requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).setOnClickListener {
            onSkipToShopActivity()
        }
        requireView().findViewById<MaterialButton>(R.id.frag_mine_btn_shop_change).setOnClickListener {
            onSkipToShopActivity()
        }
        requireView().findViewById<View>(R.id.view_edit).setOnClickListener {
            // The profile editor's callback reloads the header so edits appear without a network
            // call.
            MyInfoActivity.Companion.onStart(requireActivity()) {
                updateHeadAndNickname()
            }
        }
        requireView().findViewById<TextView>(R.id.frag_mine_tv_shoucang_shangpin).setOnClickListener {
            CollectionGoodsActivity.onStart(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.frag_mine_tv_guanzhu_dianpu).setOnClickListener {
            CollectionShopActivity.onStart(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.frag_mine_tv_yue_biaoti).setOnClickListener {
            // The balance screen hands back a new total, applied directly to the label.
            MySurplusActivity.Companion.onStart(requireActivity()) {
                updateMyBalance(it.totalAmount)
            }
        }
    }

    /**
     * 根据按钮状态跳转界面
     */
    private fun onSkipToShopActivity() {
        // The label set by getShopInfo drives the branch. A label matching none of the four
        // strings, such as the layout default before the first fetch returns, makes the tap do
        // nothing.
        when(requireView().findViewById<MaterialButton>(R.id.frag_mine_tv_add_shop).text.toString()) {
            "商家入驻" -> {
                // The callback is registered before opening, so success in AddShopActivity
                // re-queries the shop; null opens an empty form.
                AddShopActivity.Companion.setMCallBackOk {
                    getShopInfo()
                }
                AddShopActivity.Companion.onStart(requireActivity(), null)
            }
            "审核中" -> TitleDialog.instance.show(requireActivity(), message = "正在审核中，请耐心等待")
            "商家切换" -> {
                ShopMainActivity.Companion.onStart(requireActivity()) {
                    updateMyBalance(it.totalAmount)
                }
            }
            "审核拒绝" -> {
                // Shows the stored auditNote and, on confirm, reopens the form prefilled with the
                // same ShopData.
                TitleDialog.instance.show(
                    requireActivity(),
                    message = "拒绝理由：${mShopData!!.auditNote}, 是否重新编辑",
                    showCancel = true,
                    onConfirm = {
                        AddShopActivity.Companion.setMCallBackOk {
                            getShopInfo()
                        }
                        AddShopActivity.Companion.onStart(requireActivity(), mShopData)
                    }
                )
            }
        }
    }

    /**
     * 更新我的余额
     */
    fun updateMyBalance(amount: Float) {
        // Formatting is delegated to onFormat with the arguments 2 and false.
        requireView().findViewById<TextView>(R.id.frag_mine_tv_wode_yue).text = amount.onFormat(2, false)
    }

    // Fragment中处理Activity的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled; request code 0 matches the value passed to
        // SetActivity.onStart by menu row 6.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // 处理从设置界面返回的结果
                    data?.getIntExtra("flag", -1)?.let {
                        if (it == 0) {
                            // 切换到主界面
                            (requireActivity() as MainActivity).onChangeFragment(0)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onReview()
        getNetworkData()
    }

    /**
     * Hide and show transactions do not call onResume, so becoming visible repeats the same
     * refresh here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onReview()
            getNetworkData()
        }
    }
}
