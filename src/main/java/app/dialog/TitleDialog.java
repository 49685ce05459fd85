package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseApplication;
import app.util.ScreenUtils;

import com.quasaro.wuchanlian.R;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import lib.helper.StringHelper;

import unnamed.CallbackDismissClickListener;

/**
 * describe:
 * 带标题和内容的提示窗口，内容下方有取消和确定按钮
 */
public final class TitleDialog {
    public static Dialog dialog;
    public static final TitleDialog instance = new TitleDialog();

    /**
     * 展示提示窗口（如果存在多个Dialog对象，优先弹出最新的dialog对象）
     * 一定要记得要在activity结束的地方调用dismiss。
     * @param context Context
     * @param title String 标题，为空白时不设置
     * @param message String 内容
     * @param hasCancelBtn Boolean 是否显示取消按钮
     * @param cancelBLambda cancel回调
     * @param okLambda ok回调
     * @param specialWidth Int 外部指定界面的宽度
     * @param defaultMask Int 默认参数标志位
     */
    public static void show(TitleDialog titleDialog, Context context, String title, String message,
            boolean hasCancelBtn, Function0 cancelBLambda, Function0 okLambda, int specialWidth, int defaultMask) {
        // Default mask bits: 2 clears the title, 8 hides cancel, 0x20 nulls okLambda, and 0x40 has
        // the width computed from the screen.
        if ((defaultMask & 2) != 0) {
            title = "";
        }
        if ((defaultMask & 8) != 0) {
            hasCancelBtn = false;
        }
        if ((defaultMask & 0x20) != 0) {
            okLambda = null;
        }
        if ((defaultMask & 0x40) != 0) {
            specialWidth = 0;
        }
        //展示新对象前先清楚上一个对象
        titleDialog.dismiss();
        Dialog newDialog = new Dialog(context, R.style.bantongming_background_dialog);
        dialog = newDialog;
        newDialog.setContentView(R.layout.title_dialog);
        newDialog.setCancelable(false);
        Window window = newDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_center_animation);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams ratioParams = window.getAttributes();
        if (specialWidth == 0) {
            if (ScreenUtils.screenWidth <= 0) {
                ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").widthPixels;
            }
            int screenWidth = ScreenUtils.screenWidth;
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").density;
            }
            // The same 60dp margin as InputDialog; for example, 1080px at density 3.0 gives 900.
            specialWidth = screenWidth - (int) (60.0F * ScreenUtils.density + 0.5F/*左右的边框距离*/);
        }
        ratioParams.width = specialWidth;
        Dialog itDialog = dialog;
        if (itDialog != null) {
            //根据传入内容修改页面
            if (!StringsKt.isBlank(title)) {
                ((TextView) itDialog.findViewById(R.id.title_dialog_tv_title)).setText(title);
            }
            ((TextView) itDialog.findViewById(R.id.title_dialog_tv_content)).setText(message);
            TextView itLine = (TextView) itDialog.findViewById(R.id.title_dialog_tv_line);
            // cancelBLambda is never passed to either listener; both receive okLambda.
            if (hasCancelBtn) {
                itLine.setVisibility(View.VISIBLE);
                ((TextView) itDialog.findViewById(R.id.title_dialog_tv_cancel)).setVisibility(View.VISIBLE);
                //修改按钮电动
                ((TextView) itDialog.findViewById(R.id.title_dialog_tv_cancel))
                        .setOnClickListener(new CallbackDismissClickListener(0, title, message, null, okLambda,
                                hasCancelBtn));
            } else {
                //隐藏取消按钮和分隔线
                itLine.setVisibility(View.GONE);
                ((TextView) itDialog.findViewById(R.id.title_dialog_tv_cancel)).setVisibility(View.GONE);
            }
            ((TextView) itDialog.findViewById(R.id.title_dialog_tv_ok))
                    .setOnClickListener(new CallbackDismissClickListener(1, title, message, null, okLambda,
                            hasCancelBtn));
            //展示
            itDialog.show();
        }
    }

    /**
     * Safe to call repeatedly; it dismisses only when the dialog is showing and always clears the
     * reference.
     */
    public final void dismiss() {
        Dialog dialog = TitleDialog.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TitleDialog.dialog = null;
    }

}
