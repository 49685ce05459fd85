/*
 * Shows a centered list dialog, half the screen in each dimension, with one text row per string in
 * list. Tapping a row passes its zero-based index to the callback, and the cancel button passes
 * -1. onShow dismisses any earlier dialog, has onInit build a new one into the static mDialog,
 * fills the layout's linear container with rows, then shows it. Each exit goes through onDismiss,
 * which closes the dialog and clears mDialog.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class DialogItemChoice {

    public final static DialogItemChoice INSTANCE = new DialogItemChoice();

    private static Dialog mDialog = null;

    private DialogItemChoice() {}

    private void onInit(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.bantongming_background_dialog);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_item_choice);
        // Back press and outside taps do nothing, so the user leaves only through a row or the
        // cancel button, and each of these calls the callback.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.dialog_center_animation);
        window.setGravity(Gravity.CENTER);
        // screen sizes are cached on first use
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // Example: a 1080x1920 px screen gives a 540x960 px window.
        window.getAttributes().width = ScreenUtils.screenWidth / 2;
        if (ScreenUtils.screenHeight <= 0) {
            ScreenUtils.screenHeight = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").heightPixels;
        }
        window.getAttributes().height = ScreenUtils.screenHeight / 2;
    }

    public void onDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void onShow(Activity activity, List<String> list, Function1<? super Integer, Unit> callBack) {
        onDismiss();

        onInit(activity);

        if (mDialog != null) {
            LinearLayout llItemChoice = mDialog.findViewById(R.id.dialog_item_choice_linear_layout);
            // The container is emptied first, so it ends up holding only the rows built from list;
            // an empty list leaves just the cancel button.
            llItemChoice.removeAllViews();
            {
                int i = 0;
                for (String item : list) {
                    // A fresh final copy per row lets each click listener capture its own index;
                    // copying before the increment starts the indices at 0.
                    final int itemIndex = i++;
                    // i turns negative only once the int counter wraps past Integer.MAX_VALUE, and
                    // then the Kotlin helper throws instead of handing out a negative index.
                    if (itemIndex < 0) CollectionsKt.throwIndexOverflow();
                    TextView tv = new TextView(activity);
                    tv.setText(item);
                    tv.setTextColor(Color.BLACK);
                    // 10dp converted to px
                    if (ScreenUtils.density <= 0.0f) {
                        ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
                    }
                    // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75,
                    // 27.5 + 0.5 = 28.
                    int paddingTop = (int) (ScreenUtils.density * 10 + 0.5f);
                    if (ScreenUtils.density <= 0.0f) {
                        ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
                    }
                    // Rows get 10dp of top and right padding only; left and bottom stay 0.
                    tv.setPadding(0, paddingTop, (int) (10 * ScreenUtils.density + 0.5f), 0);
                    tv.setOnClickListener(view -> {
                        callBack.invoke(itemIndex);
                        onDismiss();
                    });
                    llItemChoice.addView(tv);
                }
            }

            TextView tvCancel = mDialog.findViewById(R.id.dialog_item_choice_btn_cancel);
            // Cancel reports -1, which no row has, so callers can tell it from the first item.
            tvCancel.setOnClickListener(view -> {
                callBack.invoke(-1);
                onDismiss();
            });

            mDialog.show();
        }
    }
}
