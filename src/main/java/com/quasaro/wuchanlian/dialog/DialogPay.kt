/*
 * Shows a bottom-anchored, non-cancelable payment sheet with a price, an info line, an optional
 * pay-method chooser and a twelve-cell keypad that collects a six-digit password. The object keeps
 * one Dialog and one digit list, both shared across calls. onShow always calls onDismiss and then
 * onInit before it wires up the views, so nothing from an earlier showing survives. Each key press
 * updates mListPassword, and setPasswordShow then shows one indicator per digit. On the sixth
 * digit the digits are joined and passed to the callback with the current pay type, and the sheet
 * closes.
 */
package com.quasaro.wuchanlian.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView
import app.base.BaseApplication
import app.common.adapter.CommonAdapter
import app.common.adapter.CommonViewHolder
import app.util.DrawableHelper
import app.util.ScreenUtils
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.tools.onFormat

object DialogPay {
    /**
     * The dialog currently built, or null when none exists; onInit sets it and onDismiss clears
     * it.
     */
    private var mDialog: Dialog? = null
    /**
     * Keypad labels in grid order: index 9 is a blank cell and index 11 is the delete key, and
     * both the adapter and the click handler branch on these positions, so reordering the list
     * changes key behaviour.
     */
    private val mListNumber = arrayListOf(
        "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "", "0", ""
    )
    /**
     * Digits typed so far, in order; onShow clears it and setPasswordShow reads its size.
     */
    private val mListPassword: ArrayList<String> = arrayListOf()
    /**
     * Builds a new dialog for the activity without showing it; width and height come from
     * ScreenUtils, which is filled from display metrics only when its stored value is not
     * positive.
     */
    fun onInit(act: Activity) {

        mDialog = Dialog(act, R.style.bantongming_background_dialog)

        mDialog?.setContentView(R.layout.dialog_pay)
        mDialog?.setCancelable(false)

        mDialog!!.window!!.setWindowAnimations(R.style.dialog_bottom_animation)
        mDialog!!.window!!.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams = mDialog!!.window!!.attributes
        // The screen size is cached in ScreenUtils on first use
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels
        }
        lp.width = ScreenUtils.screenWidth
        if (ScreenUtils.screenHeight <= 0) {
            ScreenUtils.screenHeight = BaseApplication.instance.resources.displayMetrics.heightPixels
        }
        lp.height = ScreenUtils.screenHeight
    }

    fun onShow(
        activity: Activity,
        price: Float,
        info: String,
        showPayType: Boolean,
        callBack: ((payType: Int, password: String) -> Unit)
    ) {
        // Closing and rebuilding on each call gives every showing fresh views and closes any
        // dialog left open by an earlier call.
        onDismiss()
        onInit(activity)
        if (mDialog != null) {
            mListPassword.clear()
            // One indicator view per password digit; after n digits, the first n are visible.
            val payPwdItem = arrayOf(
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_1),
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_2),
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_3),
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_4),
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_5),
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_password_6)
            )
            // The list was just cleared, so this hides all six indicators.
            setPasswordShow(payPwdItem)
            // Closing here never invokes the callback.
            mDialog!!.findViewById<ImageButton>(R.id.dialog_pay_img_btn_close).setOnClickListener { onDismiss() }

            if (BaseApplication.instance.mShowLog) {
                Log.i("===>", "price = $price")
            }
            // The yen sign is wrapped in three small tags so it renders smaller than the amount,
            // which comes from price.onFormat(2, false).
            mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_price).text = Html.fromHtml(
                "<small><small><small>¥</small></small></small>${price.onFormat(2, false)}"
            )  // 设置页面为HTML
            mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_price_tv_info).text = info
            // Starts as 2, the type labelled 余额支付; both closures capture this var, so a choice
            // made in the chooser is what the password callback later receives.
            var payType = 2;

            // Captured so the chooser callback updates this dialog's view even if mDialog has
            // since been cleared or replaced.
            val itDialog = mDialog!!
            if (showPayType) {
                mDialog!!.findViewById<TextView>(R.id.dialog_pay_tv_pay_type_title).setOnClickListener {
                    // Types 0 and 1 complete at once with an empty password and close the sheet;
                    // type 2 only relabels and waits for the password, and any other value only
                    // changes payType.
                    DialogChoicePayType.INSTANCE.onShow(activity) {
                        payType = it
                        val tvPayType = itDialog.findViewById<TextView>(R.id.dialog_pay_tv_pay_type_content)
                        when (payType) {
                            0 -> {
                                tvPayType.text="微信支付"
                                DrawableHelper.setCompoundDrawable(activity, tvPayType, R.mipmap.pay_wx, 0)
                                callBack.invoke(payType, "")
                                onDismiss()
                            }
                            1 -> {
                                tvPayType.text="支付宝支付"
                                DrawableHelper.setCompoundDrawable(activity, tvPayType, R.mipmap.pay_zfb, 0)
                                callBack.invoke(payType, "")
                                onDismiss()
                            }
                            2 -> {
                                tvPayType.text="余额支付"
                                DrawableHelper.setCompoundDrawable(activity, tvPayType, R.mipmap.pay_ye, 0)
                            }
                        }
                    }
                }
            }
            val gv = mDialog!!.findViewById<GridView>(R.id.dialog_pay_grid_view)
            gv.adapter = object : CommonAdapter<String>(gv.context, R.layout.grid_dialog_pay_item) {
                override fun convert(
                    holder: CommonViewHolder,
                    data1: String,
                    data2: Any?,
                    position: Int
                ) {
                    // Position 9 shows nothing, position 11 shows only the delete icon, and every
                    // other cell shows its digit.
                    when (position) {
                        9 -> {
                            (holder.findView<TextView>(R.id.grid_dialog_pay_item_tv_title)).text = ""
                        }
                        11 -> {
                            val t = (holder.findView<TextView>(R.id.grid_dialog_pay_item_tv_title))
                            t.text = ""
                            DrawableHelper.setCompoundDrawable(
                                activity, t, R.mipmap.delete_left, 0
                            )
                        }
                        else -> {
                            (holder.findView<TextView>(R.id.grid_dialog_pay_item_tv_title)).text =data1
                        }
                    }
                }
            }
            (gv.adapter as CommonAdapter<String>).setDataAndUpDate(mListNumber)

            gv.onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    when (position) {
                        // The blank cell does nothing.
                        9 -> {

                        }
                        // Delete drops the last digit; on an empty list it only refreshes the
                        // indicators.
                        11 -> {
                            if (mListPassword.isNotEmpty()) {
                                mListPassword.removeAt(mListPassword.size - 1)
                            }
                            setPasswordShow(payPwdItem)
                        }
                        else -> {
                            // The digit label at this position, the same string as
                            // mListNumber[position].
                            val data = parent.getItemAtPosition(position) as String
                            mListPassword.add(data)
                            setPasswordShow(payPwdItem)
                            // For example, taps on 1, 2, 3, 4, 5 and 6 give "123456", which is
                            // passed with the current payType before the sheet closes.
                            if (mListPassword.size == 6) {
                                val pwd = StringBuffer()
                                mListPassword.forEach {
                                    pwd.append(it)
                                }
                                val password = pwd.toString()
                                callBack.invoke(payType, password)
                                onDismiss()
                            }


                        }
                    }
                }

            mDialog!!.show()
        }
    }

    /**
     * Hides all six indicators, then shows indexes 0 through size minus 1, so visibility always
     * matches the number of digits typed.
     */
    private fun setPasswordShow(payPwdItem: Array<TextView>) {
        payPwdItem.forEach {
            it.visibility = View.INVISIBLE
        }
        mListPassword.forEachIndexed { index, _ ->
            payPwdItem[index].visibility = View.VISIBLE
        }


    }

    /**
     * When no dialog exists this only resets the field; setting it to null makes the next onShow
     * build a new dialog.
     */
    fun onDismiss() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }

        mDialog = null
    }

}
