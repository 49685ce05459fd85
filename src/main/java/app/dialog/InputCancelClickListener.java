package app.dialog;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * 输入窗口的取消按钮：只关闭窗口，不调用回调
 */
public final class InputCancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Acts on whichever dialog InputDialog holds at the time of the tap; no dialog is captured
        // at construction.
        InputDialog.instance.dismiss();
    }

    /**
     * The arguments are those of the dialog; none is needed to close it.
     */
    public InputCancelClickListener(String title, int inputType, String hint, Activity activity, Function1 callBack) {
    }
}
