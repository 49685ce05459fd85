/*
 * Builds and shows a non-cancelable centered dialog with a title, an input field, and cancel and
 * OK buttons, keeping the one current dialog in a static field. Each show first dismisses the
 * previous dialog, so only the newest stays open. The instance show passes mask 0x20, so the width
 * is always computed from the screen. The button listeners receive the title, hint, input type,
 * activity and callback. Dismiss must be called when the activity ends, since the static field
 * outlives it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseApplication;
import app.util.ScreenUtils;

import com.quasaro.wuchanlian.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.support.StringHelper;

/**
 * describe：输入窗口
 * <p>
 * 框内上方是标题，中间为输入框，下方有取消和确认按钮
 */
public final class InputDialog {
    public static Dialog dialog;
    public static final InputDialog instance = new InputDialog();

    /**
     * 展示输入窗口（如果存在多个Dialog对象，优先弹出最新的dialog对象）
     * 一定要记得要在activity结束的地方调用dismiss。
     * @param activity Activity
     * @param title String 标题
     * @param hint String 提示语句
     * @param inputType Int 限定输入格式
     * @param callBack 回调
     * @param specialWidth Int 外部制定dialog的宽度
     * @param defaultMask Int 默认参数标志位
     */
    public static void show(InputDialog inputDialog, Activity activity, String title, String hint, int inputType,
            Function1 callBack, int specialWidth, int defaultMask) {
        // Bit 0x20 marks specialWidth as omitted, making the width fall back to the screen-based
        // value below.
        if ((defaultMask & 0x20) != 0) {
            specialWidth = 0;
        }
        //展示新对象前先清楚上一个对象
        inputDialog.dismiss();
        Dialog newDialog = new Dialog(activity, R.style.bantongming_background_dialog);
        dialog = newDialog;
        newDialog.setContentView(R.layout.input_dialog);
        // The back key does not close the dialog; only the button listeners can end it.
        newDialog.setCancelable(false);
        Window window = newDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_center_animation);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams ratioParams = window.getAttributes();
        if (specialWidth == 0) {
            // Screen width and density are read once and cached in ScreenUtils; zero or negative
            // means they have not been read yet.
            if (ScreenUtils.screenWidth <= 0) {
                ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").widthPixels;
            }
            int screenWidth = ScreenUtils.screenWidth;
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                        "BaseApplication.instance.resources").density;
            }
            // Leaves 60dp of side margin. For example, 1080 px at density 3 gives 60*3+0.5=180.5,
            // cast to 180, so the width is 900.
            specialWidth = screenWidth - (int) (60.0F * ScreenUtils.density + 0.5F/*左右的边框距离*/);
        }
        ratioParams.width = specialWidth;
        Dialog itDialog = dialog;
        // Read back from the static field, which holds the dialog just created.
        if (itDialog != null) {
            //根据传入内容修改页面
            ((TextView) itDialog.findViewById(R.id.input_dialog_tv_title)).setText(title);
            EditText itEdit = (EditText) itDialog.findViewById(R.id.input_dialog_tv_content);
            itEdit.setInputType(inputType);
            itEdit.setHint(hint);
            //修改按钮电动
            ((TextView) itDialog.findViewById(R.id.input_dialog_tv_cancel))
                    .setOnClickListener(new InputCancelClickListener(title, inputType, hint, activity, callBack));
            ((TextView) itDialog.findViewById(R.id.input_dialog_tv_ok))
                    .setOnClickListener(new InputOkClickListener(itDialog, title, inputType, hint, activity, callBack));
            //展示
            itDialog.show();
        }
    }

    public final void show(Activity activity, String title, String hint, int inputType, Function1<? super String, Unit> callBack) {
        // Mask 0x20 forces the screen-based width, so the specialWidth of 0 passed here is ignored
        // either way.
        show(this, activity, title, hint, inputType, callBack, 0, 0x20);
    }

    public final void dismiss() {
        Dialog dialog = InputDialog.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        InputDialog.dialog = null;
    }

}
