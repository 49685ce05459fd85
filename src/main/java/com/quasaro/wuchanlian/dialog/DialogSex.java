/*
 * Shows a single-choice gender dialog and reports the pick through a callback as an integer: 1 for
 * the first option, 2 for the second, 0 for cancel. The open window is held in one static field
 * that onShow replaces after dismissing the old one, and each choice calls back before the dialog
 * is closed.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import java.util.Objects;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogSex {
	public static final DialogSex INSTANCE = new DialogSex();

	private DialogSex() {

	}

	private static Dialog mDialog = null;

	public void onDismiss() {
		Dialog mDialog = DialogSex.mDialog;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		DialogSex.mDialog = null;
	}

	/**
	 * Each of the three buttons invokes callBack once and then dismisses, so every close made
	 * through a button delivers a value.
	 */
	public void onShow(Activity activity, final Function1<? super Integer, Unit> callBack) {
		onDismiss();
		onInit(activity);
		Dialog itDialog = DialogSex.mDialog;
		if (itDialog != null) {
			((TextView) itDialog.findViewById(R.id.dialog_sex_tv_main)).setOnClickListener(view -> {
				callBack.invoke(1);
				INSTANCE.onDismiss();
			});
			((TextView) itDialog.findViewById(R.id.dialog_sex_tv_girl)).setOnClickListener(view -> {
				callBack.invoke(2);
				INSTANCE.onDismiss();
			});
			((TextView) itDialog.findViewById(R.id.dialog_sex_tv_cancel)).setOnClickListener(view -> {
				callBack.invoke(0);
				INSTANCE.onDismiss();
			});
			itDialog.show();
		}
	}

	private void onInit(final Activity activity) {
		DialogSex.mDialog = new Dialog(activity, R.style.bantongming_background_dialog);
		Dialog mDialog = DialogSex.mDialog;
		mDialog.setContentView(R.layout.dialog_sex);
		// Not cancelable, so back and outside taps cannot close it without a callback; the cancel
		// button is the way to get 0.
		mDialog.setCancelable(false);
		Window dialogWindow = mDialog.getWindow();
		Objects.requireNonNull(dialogWindow);
		dialogWindow.setWindowAnimations(R.style.dialog_center_animation);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (ScreenUtils.screenWidth <= 0) {
			ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
		}
		// Two thirds of the screen width with integer division: 1080 px gives 2160 / 3 = 720 px.
		lp.width = (ScreenUtils.screenWidth * 2) / 3;
	}
}
