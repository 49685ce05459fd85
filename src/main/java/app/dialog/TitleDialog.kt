/*
 * Shows one modal prompt at a time, held in the static dialog field. The main show dismisses any
 * earlier prompt, builds a new one from the title_dialog layout, sizes it, fills the texts and
 * attaches CallbackDismissClickListener to the buttons, with index 0 for cancel and 1 for ok. The
 * other overloads take a bit mask that resets chosen arguments to their defaults before calling
 * the main show. dismiss closes the held prompt and clears the field.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import app.base.BaseApplication
import app.support.StringHelper
import app.util.ScreenUtils

import com.quasaro.wuchanlian.R

import unnamed.CallbackDismissClickListener

/**
 * describe:
 * 带标题和内容的提示窗口，内容下方有取消和确定按钮
 */
object TitleDialog {
    @JvmField
    var dialog: Dialog? = null

    /**
     * The object itself, exposed as a static field so Java callers can reach it.
     */
    @JvmField
    val instance = this

    /**
     * 展示提示窗口（如果存在多个Dialog对象，优先弹出最新的dialog对象）
     * 一定要记得要在activity结束的地方调用dismiss。
     * @param context Context
     * @param title String 标题，为空白时不设置
     * @param message String 内容
     * @param showCancel Boolean 是否显示取消按钮
     * @param onCancel cancel回调
     * @param specialWidth Int 外部指定界面的宽度
     * @param onConfirm ok回调
     */
    @JvmStatic
    fun show(context: Context, title: String? = null, message: String = "", showCancel: Boolean = false,
             onCancel: (() -> Unit)? = null, specialWidth: Int = 0, onConfirm: (() -> Unit)? = null) {
        var width = specialWidth
        //展示新对象前先清楚上一个对象
        dismiss()
        val newDialog = Dialog(context, R.style.bantongming_background_dialog)
        dialog = newDialog
        newDialog.setContentView(R.layout.title_dialog)
        // Back key and outside touches do not close it, so only the buttons do.
        newDialog.setCancelable(false)
        val window = newDialog.window!!
        window.setWindowAnimations(R.style.dialog_center_animation)
        window.setGravity(Gravity.CENTER)
        val ratioParams = window.attributes
        if (width == 0) {
            // Screen width and density are cached in ScreenUtils and read from the application's
            // display metrics only while still unset, that is at most zero.
            if (ScreenUtils.screenWidth <= 0) {
                ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").widthPixels
            }
            val screenWidth = ScreenUtils.screenWidth
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").density
            }
            // A specialWidth of 0 means "compute": for a 1080 px screen at density 3, 60 × 3 + 0.5
            // = 180.5 truncates to 180, giving a width of 900 px.
            width = screenWidth - (60.0F * ScreenUtils.density + 0.5F/*左右的边框距离*/).toInt()
        }
        ratioParams.width = width
        // Reads back the field just set above.
        val itDialog = dialog
        if (itDialog != null) {
            //根据传入内容修改页面
            if (!title.isNullOrBlank()) {
                itDialog.findViewById<TextView>(R.id.title_dialog_tv_title).text = title
            }
            itDialog.findViewById<TextView>(R.id.title_dialog_tv_content).text = message
            val itLine = itDialog.findViewById<TextView>(R.id.title_dialog_tv_line)
            // The separator line and cancel button are shown or hidden together.
            if (showCancel) {
                itLine.visibility = View.VISIBLE
                itDialog.findViewById<TextView>(R.id.title_dialog_tv_cancel).visibility = View.VISIBLE
                //修改按钮电动
                itDialog.findViewById<TextView>(R.id.title_dialog_tv_cancel)
                        .setOnClickListener(CallbackDismissClickListener(0, title, message, onCancel, onConfirm, showCancel))
            } else {
                //隐藏取消按钮和分隔线
                itLine.visibility = View.GONE
                itDialog.findViewById<TextView>(R.id.title_dialog_tv_cancel).visibility = View.GONE
            }
            // The ok button always gets a listener, whether or not cancel is shown.
            itDialog.findViewById<TextView>(R.id.title_dialog_tv_ok)
                    .setOnClickListener(CallbackDismissClickListener(1, title, message, onCancel, onConfirm, showCancel))
            //展示
            itDialog.show()
        }
    }

    @JvmStatic
    fun show(titleDialog: TitleDialog, context: Context, title: String?, message: String?, hasCancelBtn: Boolean,
             cancelBLambda: Function0<Unit>?, okLambda: Function0<Unit>?, specialWidth: Int, defaultMask: Int) {
        // Mask bits: 2 blanks the title, so the layout's own title stays; 8 hides cancel; 0x40
        // forces the computed width; 0x20 drops onConfirm. For example, mask 0x48 gives no cancel
        // button and the computed width. A null message becomes empty text.
        titleDialog.show(context, if (defaultMask and 2 != 0) "" else title, message ?: "",
                defaultMask and 8 == 0 && hasCancelBtn, cancelBLambda, if (defaultMask and 0x40 != 0) 0 else specialWidth,
                if (defaultMask and 0x20 != 0) null else okLambda)
    }

    /**
     * The JVM name show$default lets callers that use that name reach the same mask handling.
     */
    @JvmStatic
    @JvmName("show\$default")
    fun showDefault(titleDialog: TitleDialog, context: Context, title: String?, message: String?, hasCancelBtn: Boolean,
                    cancelBLambda: Function0<Unit>?, okLambda: Function0<Unit>?, specialWidth: Int, defaultMask: Int) =
            show(titleDialog, context, title, message, hasCancelBtn, cancelBLambda, okLambda, specialWidth, defaultMask)

    /**
     * Closes the dialog only if it is showing, but always clears the field, so the next show
     * starts from null.
     */
    fun dismiss() {
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        TitleDialog.dialog = null
    }
}
