/*
 * Shows an order confirmation screen for one goods specification, then creates the order and pays
 * for it. The caller launches the screen through onStart, which packs shop, goods and
 * specification extras into the intent. onInit reads those extras, fills the views, applies the
 * cached default address and builds the payment choice list. onSetClick wires the address picker,
 * the quantity controls and the submit button. All of these share mNumber, mPayType and the chosen
 * address, and submit sends them to CommitOrderModel and then to the selected payment path.
 */
package com.quasaro.wuchanlian.view.activity.goods

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.dialog.InputDialog
import app.dialog.TitleDialog
import app.image.ImageLoader
import app.util.ScreenUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.GoodsSpecificationsData
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData
import com.quasaro.wuchanlian.dialog.DialogPay
import com.quasaro.wuchanlian.model.CommitOrderModel
import com.quasaro.wuchanlian.model.PublicModel
import com.quasaro.wuchanlian.network.NetworkPackage
import com.quasaro.wuchanlian.tools.onFormat
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressListActivity
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity

/**
 * 说明：确认订单界面
 */
class CommitOrderActivity : MyActivity() {
    /**
     * Supplies the payment option list (mAryPay) and sends the order to the server; the order
     * number comes back through a callback.
     */
    private val mModel = CommitOrderModel()
    /**
     * Stays null until a cached default or a picked address arrives; the submit button refuses to
     * create an order while it is null.
     */
    private var mReceivingGoodsAddressData: ReceivingGoodsAddressData? = null

    /**
     * Set in onInit before any view update reads the price, so updateNumberView must not run
     * earlier.
     */
    lateinit var mGoodsSpecificationsData: GoodsSpecificationsData

    /**
     * Quantity ordered; the decrease button and the input dialog keep it at 1 or more, and the
     * increase button has no upper bound.
     */
    var mNumber = 1

    /**
     * Index of the chosen payment row, and it starts at 0 to match the row first drawn as ticked;
     * submit treats 0 as balance, 1 as WeChat and 2 as Alipay.
     */
    var mPayType = 0

    companion object {


        /**
         * 说明：跳转
         *
         * shopId                   商店id
         * shopLogo                 商店logo
         * shopTitle                商店名称
         * goodsId                  商品id
         * goodsTitle               商品名称
         * goodsSpecificationsData  商品规格
         */
        fun onStart(
            activity: Activity,
            shopId: Int,
            shopLogo: String,
            shopTitle: String,
            goodsId: Int,
            goodsTitle: String,
            goodsSpecificationsData: GoodsSpecificationsData,
        ) {
            // The key strings must match the ones onInit and the submit handler read back; the
            // specification travels as a Serializable extra.
            val intent = Intent(activity, CommitOrderActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopLogo", shopLogo)
            intent.putExtra("shopTitle", shopTitle)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("goodsTitle", goodsTitle)
            intent.putExtra("goodsSpecificationsData", goodsSpecificationsData)
            activity.startActivity(intent)
        }
    }

    /**
     * 说明：加载支付方式列表
     */
    private fun onAddPayItem() {
        val mLinearLayout = findViewById<LinearLayout>(R.id.act_commit_order_linear_layout_pay)
        // Clears old rows so that calling this again does not add a second set of payment rows.
        mLinearLayout.removeAllViews()
        for ((index, item) in mModel.mAryPay.withIndex()) {
            val view = layoutInflater.inflate(R.layout.layout_pay_item, null)
            view.findViewById<ImageView>(R.id.layout_pay_item_img_icon).setImageResource(item.icon)
            view.findViewById<TextView>(R.id.layout_pay_item_tv_title).text = item.title
            view.findViewById<TextView>(R.id.layout_pay_item_tv_info).visibility = View.GONE

            val mImgSelect = view.findViewById<ImageView>(R.id.layout_pay_item_img_select)

            // Only the first row starts ticked, in step with the default mPayType of 0.
            if (index == 0) {
                mImgSelect.setImageResource(R.mipmap.greem_select)
            } else {
                mImgSelect.setImageResource(R.mipmap.greem_no_select)
            }

            view.setOnClickListener {
                // Children alternate between payment row and divider, so payment rows sit at even
                // positions and dividers at odd ones.
                val childCount = mLinearLayout.childCount
                //隐藏所有的勾
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        //过滤分割
                        if (i % 2 == 0) {
                            val mLayoutItem = mLinearLayout.getChildAt(i)
                            mLayoutItem.findViewById<ImageView>(R.id.layout_pay_item_img_select)
                                .setImageResource(R.mipmap.greem_no_select)
                        }
                    }
                }
                //赋值支付模式
                mPayType = index
                //让当前的勾号显示出来
                val mLayoutItem = mLinearLayout.getChildAt(mPayType * 2)
                // Payment row index maps to child index * 2. For example, index 1 maps to child 2
                // after row 0 and its divider. This holds because a divider follows each of the
                // first two rows.
                mLayoutItem.findViewById<ImageView>(R.id.layout_pay_item_img_select)
                    .setImageResource(R.mipmap.greem_select)
            }
            mLinearLayout.addView(view)

            //分割线
            if (index < 2) {
                // Dividers are added only after rows 0 and 1, so a three-option list ends without
                // a trailing line.
                val mLineView = View(this)
                mLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg))
                // Fills in the screen density lazily when ScreenUtils has not yet been set up.
                if (ScreenUtils.density <= 0f) {
                    ScreenUtils.density = BaseApplication.instance.resources.displayMetrics.density
                }
                // Turns 1 dp into pixels and rounds it to the nearest whole pixel. For example, a
                // density of 2.75 gives 3.25, which becomes 3 px.
                val mLineHeight = (1f * ScreenUtils.density + 0.5f).toInt()
                mLinearLayout.addView(
                    mLineView,
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLineHeight)
                )
            }
        }
    }

    /**
     * 说明：设置地址
     */
    internal fun onSetAddress(address: ReceivingGoodsAddressData?) {
        // Stored even when null, so picking no address clears the state that submit checks.
        mReceivingGoodsAddressData = address
        // A null address only shows the no-address hint; the name, phone and address text views
        // keep whatever text they had.
        if (address == null) {
            findViewById<TextView>(R.id.act_commit_order_tv_no_address).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.act_commit_order_tv_no_address).visibility = View.GONE
            if (mReceivingGoodsAddressData != null) {
                findViewById<TextView>(R.id.act_commit_order_tv_address_name).text =
                    mReceivingGoodsAddressData!!.name
                findViewById<TextView>(R.id.act_commit_order_tv_address_phone).text =
                    mReceivingGoodsAddressData!!.tel
                // Joins province, city, area and street address with no separator between them.
                findViewById<TextView>(R.id.act_commit_order_tv_address_info).text =
                    "${mReceivingGoodsAddressData!!.province}${mReceivingGoodsAddressData!!.city}" +
                            "${mReceivingGoodsAddressData!!.area}${mReceivingGoodsAddressData!!.address}"
            }
        }
    }

    /**
     * 说明：更新数量
     */
    internal fun updateNumberView() {
        // Updates every view that shows quantity or total, so all of them stay in step after each
        // change.
        findViewById<TextView>(R.id.act_commit_order_tv_show_number).text = "x$mNumber"
        findViewById<TextView>(R.id.act_commit_order_tv_number).text = mNumber.toString()
        // The total is the unit preferential price times the quantity, passed through onFormat(2,
        // false). For example, a price of 12.5 with a quantity of 3 gives 37.5 before formatting.
        findViewById<TextView>(R.id.act_commit_order_tv_all_price).text =
            "¥" + (mGoodsSpecificationsData.preferentialPrice * mNumber).onFormat(2, false)
        findViewById<TextView>(R.id.act_commit_order_tv_goods_number).text = "共${mNumber}件"
        findViewById<TextView>(R.id.act_commit_order_tv_all_goods_number).text = "共${mNumber}件，"
        findViewById<TextView>(R.id.act_commit_order_tv_commit_pay_price).text =
            "¥" + (mGoodsSpecificationsData.preferentialPrice * mNumber).onFormat(2, false)
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_commit_order
    }

    override fun onInit() {
        // Throws if the extra is missing or of another type, so this screen must be opened through
        // onStart.
        mGoodsSpecificationsData =
            intent.getSerializableExtra("goodsSpecificationsData") as GoodsSpecificationsData

        //默认地址
        val defaultAddress = CacheShared.INSTANCE.defaultReceivingGoodsAddressDataFromSharedCache
        // With no cached default, the address stays null and the user must pick one before
        // submitting.
        if (defaultAddress != null) {
            onSetAddress(defaultAddress)
        }

        //商店logo
        ImageLoader.loadImage(
            findViewById<ShapeableImageView>(R.id.act_commit_order_img_shop_logo),
            intent.getStringExtra("shopLogo") ?: ""
        )
        //商店名称
        findViewById<TextView>(R.id.act_commit_order_tv_shop_title).text =
            intent.getStringExtra("shopTitle")

        //商品图片
        ImageLoader.loadImage(
            findViewById<ShapeableImageView>(R.id.act_commit_order_img_goods_pic),
            mGoodsSpecificationsData.specImage
        )
        //商品标题
        findViewById<TextView>(R.id.act_commit_order_tv_goods_title).text =
            intent.getStringExtra("goodsTitle")

        //商品价格
        findViewById<TextView>(R.id.act_commit_order_tv_price).text =
            "¥${mGoodsSpecificationsData.preferentialPrice}"
        //商品规格标题
        findViewById<TextView>(R.id.act_commit_order_tv_specifications).text =
            mGoodsSpecificationsData.specValue

        //更新数量
        updateNumberView()

        //加载支付方式
        onAddPayItem()
    }

    override fun onSetClick() {
        //地址点击
        findViewById<ConstraintLayout>(R.id.act_commit_order_constraint_layout_address)
            .setOnClickListener {
                // The picker's result replaces the current address through onSetAddress, so a null
                // result clears it.
                ReceivingGoodsAddressListActivity.onStart(this) {
                    onSetAddress(it)
                }
            }

        //数量减
        findViewById<TextView>(R.id.act_commit_order_tv_number_less).setOnClickListener {
            // Quantity never drops below 1; the views are refreshed even when it stays the same.
            if (mNumber > 1) {
                mNumber--
            }
            updateNumberView()
        }

        //数量编辑
        findViewById<TextView>(R.id.act_commit_order_tv_number).setOnClickListener {
            InputDialog.instance.show(
                this,
                "数量",
                mNumber.toString(),
                2,
                {
                    // Input is applied only when it parses as an Int above 0. Text such as "0" or
                    // "abc" is ignored, and the old quantity stays.
                    if (it.toIntOrNull() != null && it.toInt() > 0) {
                        mNumber = it.toInt()
                        updateNumberView()
                    }
                }
            )
        }

        //数量加
        findViewById<TextView>(R.id.act_commit_order_tv_number_add).setOnClickListener {
            // Increments with no upper limit, unlike the decrease button.
            mNumber++
            updateNumberView()
        }

        //提交支付
        findViewById<MaterialButton>(R.id.act_commit_order_btn_commit).setOnClickListener {
            // An order cannot be created without an address id, so this check stops the request
            // before it is sent.
            if (mReceivingGoodsAddressData == null) {
                TitleDialog.instance.show(this, message = "请选择地址")
                return@setOnClickListener
            }
            // Goods are sent as "goodsId:specValue:quantity". For example, goods 15 with
            // specification L and quantity 2 gives "15:L:2". A missing goodsId or shopId extra
            // falls back to 0. Payment starts only in the callback, after the server returns the
            // order number.
            mModel.onCommitOrder(
                this,
                mReceivingGoodsAddressData!!.id,
                "${intent.getIntExtra("goodsId", 0)}:${mGoodsSpecificationsData.specValue}:${mNumber}",
                mNumber * mGoodsSpecificationsData.preferentialPrice,
                intent.getIntExtra("shopId", 0)
            ) { orderNumber ->
                when (mPayType) {
                    // Balance payment shows the amount in a dialog, and the password entered there
                    // goes to yEPay along with the order number.
                    0 -> {//余额
                        DialogPay.onShow(
                            this,
                            mNumber * mGoodsSpecificationsData.preferentialPrice,
                            "",
                            false
                        ) { _, pass ->
                            NetworkPackage.yEPay(this, pass, orderNumber) {
                                // The screen closes only after the user confirms the success
                                // dialog.
                                TitleDialog.instance.show(
                                    this,
                                    message = "支付完成",
                                    onConfirm = {
                                        finish()
                                    }
                                )
                            }
                        }
                    }
                    1 -> {//微信支付
                        // The result callback is set before the WeChat request starts, so it is
                        // already in place when the pay result comes back.
                        WXPayEntryActivity.mPayCallBack = {
                            when (it) {
                                // Result code 0 counts as success, -1 as an error and -2 as a user
                                // cancel; any other code shows nothing.
                                0 -> {
                                    TitleDialog.instance.show(this,
                                        message = "支付完成",
                                        onConfirm = {
                                            finish()
                                        }
                                    )
                                }
                                -1 -> {
                                    TitleDialog.instance.show(this, message = "支付错误")
                                }
                                -2 -> {
                                    TitleDialog.instance.show(this, message = "取消支付")
                                }
                            }
                        }
                        // The completion callback is left empty because the outcome is handled
                        // through mPayCallBack above.
                        PublicModel.onWxPay(this, orderNumber) {}
                    }
                    2 -> {//支付宝
                        // Alipay's callback shows the success dialog, and confirming it closes the
                        // screen.
                        PublicModel.onZfbPay(this, orderNumber) {
                            TitleDialog.instance.show(this,
                                message = "支付完成",
                                onConfirm = {
                                    finish()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
