/*
 * Shows a centered notice that cannot be canceled, with a title, content text and an OK button;
 * tapping OK runs the callback and then closes the dialog. onShow dismisses any dialog still held
 * in the static mDialog, builds a new one with onInit, fills the two text views, then shows it.
 * The window is half the screen tall and as wide as the screen less a margin.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogNotice {

    public final static DialogNotice INSTANCE = new DialogNotice();

    private static Dialog mDialog = null;

    private DialogNotice() {}

    private void onInit(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.bantongming_background_dialog);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_notice);
        // Back press and outside taps do nothing, so the user leaves only through OK, which runs
        // the callback.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.dialog_center_animation);
        window.setGravity(Gravity.CENTER);
        // screen sizes and density are cached on first use; width leaves a 60dp margin
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        if (ScreenUtils.density <= 0.0f) {
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        // Example: a 1080px-wide screen at density 3 gives 1080 - (int) (180 + 0.5) = 900px, which
        // is 30dp on each side once centered.
        window.getAttributes().width = ScreenUtils.screenWidth - (int) (60 * ScreenUtils.density + 0.5f);
        if (ScreenUtils.screenHeight <= 0) {
            ScreenUtils.screenHeight = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").heightPixels;
        }
        // Half the cached screen height, e.g. 960px on a 1920px-tall screen.
        window.getAttributes().height = ScreenUtils.screenHeight / 2;
    }

    public void onDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void onShow(Activity activity, String title, String content, Function0<Unit> callBack) {
        onDismiss();

        onInit(activity);

        if (mDialog != null) {
            TextView tvTitle = mDialog.findViewById(R.id.dialog_notice_tv_title);
            tvTitle.setText(title);
            TextView tvContent = mDialog.findViewById(R.id.dialog_notice_tv_content);
            tvContent.setText(content);

            TextView tvOK = mDialog.findViewById(R.id.dialog_notice_tv_ok);
            tvOK.setOnClickListener(view -> {
                // The callback runs before onDismiss, while mDialog still refers to this dialog.
                callBack.invoke();
                onDismiss();
            });

            mDialog.show();
        }
    }
}
