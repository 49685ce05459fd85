/*
 * Shows a bottom keypad dialog that collects a six-digit payment password and passes the digits to
 * a callback supplied by the caller. onShow always tears down any earlier dialog and builds a
 * fresh one through onInit, so the shared mDialog field refers to at most one instance. Taps on
 * the grid fill six masked slots in order, tracked by mPosition, and delete steps back one slot at
 * a time. Once every slot holds a digit, the digits are joined, handed to the callback, and the
 * dialog closes itself.
 */
package com.quasaro.wuchanlian.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView
import app.util.ScreenUtils
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.view.activity.mine.set.UpdatePayPasswordActivity
import com.quasaro.wuchanlian.view.adapter.AdpDialogPayPassword

object DialogPayPassword {

    /**
     * Grid labels are indexed by adapter position: position 9 is an empty key and position 11 is
     * delete, so position 10 maps to "0".
     */
    private val mAry = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除")
    /**
     * Index of the last filled slot; -1 means no slot is filled, so the next digit lands in slot
     * 0.
     */
    private var mPosition = -1

    private var mDialog: Dialog? = null

    /**
     * Must run before any view lookup; it replaces mDialog without dismissing the old dialog,
     * which is why onShow calls onDismiss first.
     */
    fun onInit(act: Activity) {
        mDialog = Dialog(act, R.style.bantongming_background_dialog)
        mDialog?.setContentView(R.layout.dialog_pay_password)
        mDialog?.setCancelable(false)
        val window = mDialog!!.window
        window!!.setWindowAnimations(R.style.dialog_bottom_animation)
        window.setGravity(Gravity.BOTTOM)
        window.attributes.width = ScreenUtils.getScreenWidth()
    }

    fun onDismiss() {
        mDialog?.dismiss()
        mDialog = null
    }

    fun onShow(activity: Activity, callBack: ((String) -> Unit)) {
        onDismiss()
        onInit(activity)
        mDialog?.let { dialog ->
            mPosition = -1
            // Each entry pairs a slot view with its digit; the view only ever shows a dot, so the
            // real digits live only in value.
            val list = arrayListOf(
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_1), ""),
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_2), ""),
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_3), ""),
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_4), ""),
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_5), ""),
                TvAndPayPassword(dialog.findViewById(R.id.dialog_pay_password_tv_6), "")
            )
            dialog.findViewById<ImageButton>(R.id.dialog_pay_password_img_btn_close).setOnClickListener {
                onDismiss()
            }
            dialog.findViewById<TextView>(R.id.dialog_pay_password_tv_forget_password).setOnClickListener {
                UpdatePayPasswordActivity.onStart(activity)
            }
            val gridView = dialog.findViewById<GridView>(R.id.dialog_pay_password_tv_grid_view)
            gridView.adapter = AdpDialogPayPassword(
                activity,
                R.layout.grid_dialog_pay_password_item, mAry
            )
            gridView.setOnItemClickListener { _, _, position, _ ->
                when (position) {
                    9 -> {      //空白键
                    }
                    11 -> {     //删除
                        // Example: after pressing 1, 2 and 3, mPosition is 2; delete clears slot 2
                        // and leaves mPosition at 1. At -1, delete does nothing.
                        if (mPosition > -1) {
                            list[mPosition].tv.text = ""
                            list[mPosition].value = ""
                            mPosition--
                        }
                    }
                    else -> {
                        // The pre-increment moves to the next empty slot; after the sixth digit
                        // the dialog is dismissed, so within one showing mPosition stops at 5.
                        list[++mPosition].value = mAry[position]
                        list[mPosition].tv.text = "·"
                        var isSuccess = true
                        for (v in list) {
                            if (v.value.isBlank()) {
                                isSuccess = false
                                break
                            }
                        }
                        if (isSuccess) {
                            val sb = StringBuffer()
                            for (s in list) {
                                sb.append(s.value)
                            }
                            callBack.invoke(sb.toString())
                            onDismiss()
                        }
                    }
                }
            }
            dialog.show()
        }
    }

    data class TvAndPayPassword(var tv: TextView, var value: String)

}
