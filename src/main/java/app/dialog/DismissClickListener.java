/*
 * Cancel button of the picture-choice dialog: closes PhotoPicker.choiceDialog if it is showing and
 * clears the static reference so a closed dialog is not retained.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭图片选择窗口
 */
public final class DismissClickListener implements View.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(View view) {
        Dialog choiceDialog = PhotoPicker.choiceDialog;
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }
        PhotoPicker.choiceDialog = null;
    }

}
