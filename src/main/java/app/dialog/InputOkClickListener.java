package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quasaro.wuchanlian.R;

import kotlin.jvm.functions.Function1;

/**
 * 输入窗口的确认按钮：关闭窗口后把输入内容交给回调，内容由调用方检查
 */
public final class InputOkClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Function1 callBack;

    @Override
    public final void onClick(View view) {
        // The text is read before the dialog is dismissed, and the callback runs only after the
        // dialog is closed. An empty field arrives as an empty string.
        String content = ((EditText) dialog.findViewById(R.id.input_dialog_tv_content)).getText().toString();
        InputDialog.instance.dismiss();
        callBack.invoke(content);
    }

    /**
     * Only the dialog and the callback are kept; title, inputType, hint and activity are accepted
     * but unused.
     */
    public InputOkClickListener(Dialog dialog, String title, int inputType, String hint, Activity activity, Function1 callBack) {
        this.dialog = dialog;
        this.callBack = callBack;
    }
}
