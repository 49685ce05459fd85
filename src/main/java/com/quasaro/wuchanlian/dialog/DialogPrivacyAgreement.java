/*
 * Shows a non-cancelable dialog with the privacy agreement page in a WebView and two buttons. The
 * accept button runs the caller's callback and then closes the dialog; the decline button ends the
 * process. onShow closes any earlier dialog, sizes a new one through onInit and wires up the
 * buttons; the Dialog is held statically so that onDismiss can close it.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import app.base.BaseApplication;
import app.support.StringHelper;
import app.util.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * 隐私协议显示
 */
public final class DialogPrivacyAgreement {

    public static final DialogPrivacyAgreement INSTANCE = new DialogPrivacyAgreement();

    private DialogPrivacyAgreement() {
    }

    // Dialog
    private static Dialog mDialog = null;

    public void onInit(Activity act) {
        mDialog = new Dialog(act, R.style.bantongming_background_dialog);
        mDialog.setContentView(R.layout.dialog_privacy_agreement);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // end the dialog.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // 宽度为屏幕宽度减去60dp
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        int screenWidth = ScreenUtils.screenWidth;
        if (ScreenUtils.density <= 0.0F) {
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        // Screen width minus 60dp: a 1080 px screen at density 3.0 gives 1080 - (int) 180.5 = 900
        // px.
        p.width = screenWidth - (int) (60.0F * ScreenUtils.density + 0.5F);
        // 高度为屏幕高度的2/3
        if (ScreenUtils.screenHeight <= 0) {
            ScreenUtils.screenHeight = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").heightPixels;
        }
        // The multiplication comes before the integer division, so a 2400 px screen gives 4800 / 3
        // = 1600 px.
        p.height = ScreenUtils.screenHeight * 2 / 3;
    }

    /**
     * 显示
     */
    public void onShow(@NotNull final Activity activity, @NotNull final Function0<Unit> callBack) {
        onDismiss();
        onInit(activity);
        if (mDialog != null) {
            ((WebView) mDialog.findViewById(R.id.dialog_privacy_agreement_web_view)).loadUrl("https://www.app-site.example/zc.html");
            ((TextView) mDialog.findViewById(R.id.dialog_privacy_agreement_tv_cancel)).setOnClickListener(view -> System.exit(0));
            ((TextView) mDialog.findViewById(R.id.dialog_privacy_agreement_tv_ok)).setOnClickListener(view -> {
                // The callback runs while the dialog is still shown, and the dialog is closed only
                // after it returns.
                callBack.invoke();
                INSTANCE.onDismiss();
            });
            mDialog.show();
        }
    }

    /**
     * 关闭
     */
    public void onDismiss() {
        // Clears the reference even when nothing is shown, so the dialog's Activity is not held
        // after closing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
