/*
 * Shows a paged review list in one of two modes, picked by two tab labels, and loads pages from
 * NetworkPackage into one shared list and adapter. mType selects the mode, and both modes share
 * mList, mIndex and mAdapter, so every tab switch clears the list and reloads page one.
 * Pull-to-refresh and load-more call the current mode's loader with type 1 or 2, and each loader's
 * trailing block ends the animation and toggles the empty view. In shop mode a row tap opens
 * DialogReviewShop; in money mode rows show buttons that first run reviewMoneyTransferCheck.
 */
package com.quasaro.wuchanlian.view.activity.review

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.TitleDialog
import app.image.ImageLoader
import app.common.adapter.CommonAdapter
import app.common.adapter.CommonViewHolder
import com.example.xutils.view.refresh.listview.BaseRefreshLayout
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dialog.DialogReviewShop
import com.quasaro.wuchanlian.model.ReviewShopModel
import com.quasaro.wuchanlian.network.NetworkPackage

class ReviewShopActivity : MyActivity() {
    private val mModel = ReviewShopModel()

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_review_shop
    }

    /**
     * Hides the empty view before the first load, attaches the shared adapter and requests page
     * one of the shop list, because mType starts at 1.
     */
    override fun onInit() {
        showNoDataView(false)
        val listView = findViewById<BaseRefreshLayout>(R.id.act_review_shop_refresh_layout).listView
        listView.setSelector(R.color.transparent)
        listView.adapter = mAdapter
        // Adds an empty footer row that carries no ReviewData, which is why the item click handler
        // uses a safe cast.
        listView.addFooterView(TextView(this))
        getReviewShopList(0)
    }

    override fun onSetClick() {
        findViewById<TextView>(R.id.act_review_shop_tv_shop).setOnClickListener {
            // mType must change before loading, because each loader's callback drops a reply whose
            // mode no longer matches mType.
            mType = 1
            findViewById<TextView>(R.id.act_review_shop_tv_shop).setTextColor(
                ContextCompat
                    .getColor(this, R.color.main_color)
            )
            findViewById<TextView>(R.id.act_review_shop_tv_money).setTextColor(
                ContextCompat
                    .getColor(
                        this,
                        R.color.tv_title_color
                    )
            )
            // Clearing here empties the screen at once; getReviewShopList(0) clears again and
            // resets mIndex to 1.
            mList.clear()
            mAdapter.setDataAndUpDate(mList)
            getReviewShopList(0)
        }
        findViewById<TextView>(R.id.act_review_shop_tv_money).setOnClickListener {
            mType = 2
            findViewById<TextView>(R.id.act_review_shop_tv_shop).setTextColor(
                ContextCompat
                    .getColor(
                        this,
                        R.color.tv_title_color
                    )
            )
            findViewById<TextView>(R.id.act_review_shop_tv_money).setTextColor(
                ContextCompat
                    .getColor(this, R.color.main_color)
            )

            mList.clear()
            mAdapter.setDataAndUpDate(mList)
            getReviewMoneyList(0)
        }
        findViewById<BaseRefreshLayout>(R.id.act_review_shop_refresh_layout).apply {
            // Refresh passes 1, which resets mIndex to 1 but keeps the old rows until the reply
            // replaces them; load passes 2, which appends the page at the current mIndex.
            onRefresh = {
                if (mType == 1) {
                    getReviewShopList(1)
                } else {
                    getReviewMoneyList(1)
                }
            }
            onLoad = {
                if (mType == 1) {
                    getReviewShopList(2)
                } else {
                    getReviewMoneyList(2)
                }
            }
        }
        findViewById<BaseRefreshLayout>(R.id.act_review_shop_refresh_layout).listView
            .onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (mType == 1) {
                    val reviewData = parent.getItemAtPosition(position) as? ReviewShopModel.ReviewData ?: return@OnItemClickListener
                    DialogReviewShop.onShow(
                        this, reviewData.id, "店铺名称:", reviewData.title, true
                    ) {
                        hideKeyboard()
                        // The dialog callback removes the row by using the click position directly
                        // as an index into mList.
                        mList.removeAt(position)
                        mAdapter.setDataAndUpDate(mList)
                    }
                }
            }
    }

    /**
     * A value of 1 means the shop list is showing and 2 the money list. It decides which loader
     * runs, whether row taps do anything, and whether the row buttons can appear.
     */
    private var mType = 1

    //    /* *****************店铺审核****************/
    private fun getReviewShopList(type: Int) {
        // Type 0 is a fresh load that also empties the screen, type 1 is a refresh and type 2 is a
        // load-more. Example: after two successful loads mIndex is 3, so load-more requests page 3
        // and refresh requests page 1.
        when (type) {
            0 -> {
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList)
            }
            1 -> {
                mIndex = 1
            }
            else -> {
            }
        }
        // mIndex only advances on success, so a failed load-more retries the same page. On type 0
        // or 1 the list is replaced; on type 2 it is appended to. A reply that comes after the user
        // switched to the withdrawal tab is dropped.
        NetworkPackage.reviewShopList(this, mIndex, callBack = {
            if (mType != 1) return@reviewShopList
            if (type != 2) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        }) {
            // Stops the refresh or load animation and shows the empty view while mList has no
            // rows.
            findViewById<BaseRefreshLayout>(R.id.act_review_shop_refresh_layout).finish()
            showNoDataView(mList.isEmpty())
        }
    }


    /**
     * Holds the next page to request. It starts at 1 and is shared by both modes, so a tab switch
     * resets it through type 0.
     */
    private var mIndex = 1
    /**
     * Holds the rows of the current mode; the item click handler and the row buttons index into it
     * by position.
     */
    private val mList = ArrayList<ReviewShopModel.ReviewData>()
    private val mAdapter = object : CommonAdapter<ReviewShopModel.ReviewData>(
        this,
        R.layout.list_review_shop_item
    ) {
        override fun convert(
            commonViewHolder: CommonViewHolder,
            data: ReviewShopModel.ReviewData,
            any: Any?,
            position: Int
        ) {
            val logoV = commonViewHolder.findView<ImageView>(R.id.list_review_shop_item_img_logo)
            // Loads the logo only when its URL is non-blank and hides the image otherwise.
            logoV.visibility = if (data.logo.isNotBlank()) {
                ImageLoader.loadImage(logoV, data.logo)
                View.VISIBLE
            } else {
                View.GONE
            }
            commonViewHolder.findView<TextView>(R.id.list_review_shop_item_tv_title).text =
                data.title
            commonViewHolder.findView<TextView>(R.id.list_review_shop_item_tv_name).text =
                data.name
            commonViewHolder.findView<TextView>(R.id.list_review_shop_item_tv_phone).text =
                data.phone
            // Shows createDate, falling back to updateDate when it is blank.
            commonViewHolder.findView<TextView>(R.id.list_review_shop_item_tv_time).text =
                if (data.createDate.isNotBlank()) {
                    data.createDate
                } else {
                    data.updateDate
                }
            commonViewHolder.findView<TextView>(R.id.list_review_shop_item_tv_address).text =
                data.address
            val btnReview =
                commonViewHolder.findView<MaterialButton>(R.id.list_review_shop_item_btn_review)
            // The review button appears only in money mode for rows with auditStatus 0. Example:
            // with mType 2 and auditStatus 0 it is visible; with auditStatus 1 it is hidden and
            // the transfer button may show instead.
            btnReview.visibility = if (mType == 1 || data.auditStatus != 0) {
                View.GONE
            } else {
                btnReview.setOnClickListener {
                    // The click reads mList[position], not data. A check result of 1 opens the
                    // review dialog; any other value shows a message dialog.
                    NetworkPackage.reviewMoneyTransferCheck(
                        this@ReviewShopActivity,
                        mList[position].userId,
                        {
                            if (it == 1) {
                                DialogReviewShop.onShow(
                                    this@ReviewShopActivity,
                                    mList[position].id,
                                    "申请人:",
                                    mList[position].title.replace("申请人:", ""),
                                    false
                                ) {
                                    hideKeyboard()
                                    // On confirmation the row is marked with auditStatus 1 instead
                                    // of being removed, so the redraw hides the review button and
                                    // may show the transfer button.
                                    mList[position].auditStatus = 1
                                    mListT[position].auditStatus = 1
                                    setDataAndUpDate(mList)
                                }
                            } else {
                                TitleDialog.instance.show(this@ReviewShopActivity, message = "该账户已被冻结")
                            }
                        }
                    )
                }
                View.VISIBLE
            }

            val btnMoney =
                commonViewHolder.findView<MaterialButton>(R.id.list_review_shop_item_btn_money)
            // The transfer button needs money mode, auditStatus 1 and status 0. Because the two
            // buttons need different auditStatus values, at most one of them shows per row.
            btnMoney.visibility =
                if (mType == 1 || data.auditStatus != 1 || data.status != 0) {
                    View.GONE
                } else {
                    // Runs the account check, then a confirm dialog with a cancel button, then
                    // reviewMoneyTransfer; the row is removed and redrawn only from that call's
                    // success callback.
                    btnMoney.setOnClickListener {
                        NetworkPackage.reviewMoneyTransferCheck(
                            this@ReviewShopActivity,
                            mList[position].userId,
                            {
                                if (it == 1) {
                                    TitleDialog.instance.let {
                                        it.show(
                                            this@ReviewShopActivity, message = "确定转账", showCancel = true,
                                            onConfirm = {
                                                NetworkPackage.reviewMoneyTransfer(
                                                    this@ReviewShopActivity,
                                                    mList[position].id,
                                                    {
                                                        mList.removeAt(position)
                                                        mListT.removeAt(position)
                                                        setDataAndUpDate(mList)
                                                    }
                                                )
                                            }
                                        )
                                    }
                                } else {
                                    TitleDialog.instance.show(this@ReviewShopActivity, message = "该账户已被冻结")

                                }
                            }
                        )
                    }
                    View.VISIBLE
                }
        }
    }

    //    /* *****************体现审核*************/
    private fun getReviewMoneyList(type: Int) {
        // Uses the same type handling as getReviewShopList: 0 is a fresh load, 1 refreshes from
        // page 1 and 2 loads more at the current mIndex.
        when (type) {
            0 -> {
                mIndex = 1
                mList.clear()
                mAdapter.setDataAndUpDate(mList)
            }
            1 -> {
                mIndex = 1
            }
            else -> {
            }
        }
        NetworkPackage.reviewMoneyList(this, mIndex, callBack = {
            // Dropped if the user switched back to the shop tab meanwhile.
            if (mType != 2) return@reviewMoneyList
            if (type != 2) {
                mList.clear()
            }
            mList.addAll(it)
            mAdapter.setDataAndUpDate(mList)
            mIndex++
        }) {
            findViewById<BaseRefreshLayout>(R.id.act_review_shop_refresh_layout).finish()
            showNoDataView(mList.isEmpty())
        }
    }


    companion object {
        /**
         * Opens this screen with a plain intent and no extras, so it always starts in shop mode.
         */
        fun onStart(activity: Activity) {
            activity.startActivity(Intent(activity, ReviewShopActivity::class.java))
        }
    }
}
