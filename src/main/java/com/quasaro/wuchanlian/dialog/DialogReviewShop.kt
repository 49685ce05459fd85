/*
 * Shows a centered dialog for approving or rejecting a shop, records the choice in mType, and
 * submits it through NetworkPackage. onShow discards any earlier dialog, rebuilds it with onInit,
 * and resets mType to 通过 before wiring up the views. The two option labels swap their check icons
 * and set mType. The confirm button requires a reason for a rejection, then picks the shop or the
 * money review call based on isShopTask. The dialog closes through the cancel button, back or
 * outside touch, or the lambda handed to the network call, which runs the caller's callback first.
 */
package com.quasaro.wuchanlian.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import app.dialog.TitleDialog
import app.util.DrawableHelper
import app.util.ScreenUtils
import com.google.android.material.button.MaterialButton
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.network.NetworkPackage

object DialogReviewShop {

    /**
     * Shared by every method; onInit overwrites it and onDismiss sets it to null, so at most one
     * dialog is referenced at a time.
     */
    private var mDialog: Dialog? = null

    /**
     * The value set here is sent as the review result; each showing starts at 通过.
     */
    private var mType = 1    //1、通过  2、不通过

    fun onInit(act: Activity) {
        mDialog = Dialog(act, R.style.bantongming_background_dialog)
        mDialog?.setContentView(R.layout.dialog_review_shop)
        mDialog?.setCancelable(true)
        val window = mDialog!!.window
        window!!.setWindowAnimations(R.style.dialog_center_animation)
        val attr = window.attributes
        // Example: on a screen 1080px wide at 3x density, this gives 1080 - 180 = 900px.
        attr.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60f)
    }

    fun onDismiss() {
        mDialog?.dismiss()
        mDialog = null
    }

    fun onShow(
        activity: Activity, shopId: Int, title: String, name: String, isShopTask: Boolean,
        callBack: (() -> Unit)
    ) {
        onDismiss()
        onInit(activity)
        mType = 1
        mDialog?.let { dialog ->
            dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_title).text = title
            dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_shop_name).text = name
            // Each option looks up both labels again, gives the chosen one the greem_select icon
            // and the other no_select, so exactly one appears selected after a tap.
            dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_yes).setOnClickListener {
                mType = 1
                val yes = dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_yes)
                DrawableHelper.setCompoundDrawable(activity, yes, R.mipmap.greem_select, 0)
                val no = dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_no)
                DrawableHelper.setCompoundDrawable(activity, no, R.mipmap.no_select, 0)
            }
            dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_no).setOnClickListener {
                mType = 2
                val yes = dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_yes)
                DrawableHelper.setCompoundDrawable(activity, yes, R.mipmap.no_select, 0)
                val no = dialog.findViewById<TextView>(R.id.dialog_review_shop_tv_no)
                DrawableHelper.setCompoundDrawable(activity, no, R.mipmap.greem_select, 0)
            }
            dialog.findViewById<MaterialButton>(R.id.dialog_review_shop_btn_cancel).setOnClickListener {
                onDismiss()
            }
            dialog.findViewById<MaterialButton>(R.id.dialog_review_shop_btn_ok)
                .setOnClickListener {
                    // Read at tap time from the live Editable; a reason is required only when
                    // rejecting (mType 2), but its text is sent in both cases, possibly empty.
                    val reason = dialog.findViewById<EditText>(R.id.dialog_review_shop_edt_content).text
                    if (mType == 2) {
                        if (reason.isBlank()) {
                            TitleDialog.show(activity, message = "拒绝原因不能为空")
                            return@setOnClickListener
                        }
                    }
                    // Both calls get the same arguments; the dialog stays open until
                    // NetworkPackage invokes the lambda, which notifies the caller before
                    // dismissing.
                    if (isShopTask) {
                        NetworkPackage.reviewShopCommit(
                            activity, shopId, name, mType, reason.toString(),
                            {
                                callBack.invoke()
                                onDismiss()
                            })
                    } else {
                        NetworkPackage.reviewMoneyCommit(
                            activity, shopId, name, mType, reason.toString(),
                            {
                                callBack.invoke()
                                onDismiss()
                            })
                    }

                }
            dialog.show()
        }
    }

}
