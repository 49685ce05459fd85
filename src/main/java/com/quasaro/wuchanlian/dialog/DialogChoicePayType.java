/*
 * Shows a centered dialog with three tappable rows and reports the tapped row to a callback as 0
 * (wx), 1 (zfb) or 2 (yue). onShow first dismisses any dialog still held, then onInit builds a
 * fresh one into the static mDialog, wires the rows and shows it. Each tap runs the callback and
 * then onDismiss, which closes the dialog and clears mDialog.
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
import kotlin.jvm.functions.Function1;

public final class DialogChoicePayType {

    public final static DialogChoicePayType INSTANCE = new DialogChoicePayType();

    /**
     * Static, so every caller shares the one dialog; null means nothing is held.
     */
    private static Dialog mDialog = null;

    private DialogChoicePayType() {}

    private void onInit(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.bantongming_background_dialog);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_choice_pay_type);

        Window window = dialog.getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.dialog_center_animation);
        window.setGravity(Gravity.CENTER);
        // screen width is cached on first use
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // Multiplying before dividing keeps precision, e.g. a 1001px screen gives 2002 / 3 =
        // 667px, where 2 * (1001 / 3) would give 666px.
        window.getAttributes().width = 2 * ScreenUtils.screenWidth / 3;
    }

    public void onDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void onShow(Activity activity, Function1<? super Integer, Unit> callBack) {
        // Dismissing first means a repeat call replaces the earlier dialog instead of stacking a
        // second one on screen.
        onDismiss();

        onInit(activity);

        if (mDialog != null) {
            TextView tvWx = mDialog.findViewById(R.id.dialog_choice_pay_type_tv_wx);
            tvWx.setOnClickListener(view -> {
                // The callback runs before onDismiss, so mDialog still refers to this dialog while
                // the caller reacts.
                callBack.invoke(0);
                onDismiss();
            });

            TextView tvZfb = mDialog.findViewById(R.id.dialog_choice_pay_type_tv_zfb);
            tvZfb.setOnClickListener(view -> {
                callBack.invoke(1);
                onDismiss();
            });


            TextView tvYue = mDialog.findViewById(R.id.dialog_choice_pay_type_tv_yue);
            tvYue.setOnClickListener(view -> {
                callBack.invoke(2);
                onDismiss();
            });

            mDialog.show();
        }
    }
}
