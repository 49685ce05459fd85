/*
 * Shows a single modal login dialog for review staff, keeping the open instance in one static
 * field that each show replaces and each dismiss clears. onShow first dismisses any earlier
 * dialog, then onInit builds a non-cancelable, centered window, and only then are the captcha
 * image loaded and the buttons wired. The timestamp in the captcha URL is the same value later
 * sent with the login request, so the image and the request stay paired. A successful login opens
 * the shop review screen and closes the dialog.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.network.NetworkPackage;
import com.quasaro.wuchanlian.network.NetworkRequest;
import com.quasaro.wuchanlian.view.activity.review.ReviewShopActivity;

import java.util.Objects;

import app.base.BaseApplication;
import app.dialog.TitleDialog;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * 审核人员登录 对话框
 */
public final class DialogReviewLogin {
	/**
	 * Single shared instance; the dialog itself lives in the static field below, so only one login
	 * dialog is held at a time.
	 */
	public static final DialogReviewLogin INSTANCE = new DialogReviewLogin();

	private DialogReviewLogin() {

	}

	/**
	 * Null when no dialog is held; onInit sets it and onDismiss clears it.
	 */
	private static Dialog mDialog = null;

	public void onShow(Activity activity) {
		// Closing the old dialog before onInit overwrites the field keeps a previous window from
		// staying on screen with no reference left to dismiss it.
		onDismiss();
		onInit(activity);
		Dialog mDialog = DialogReviewLogin.mDialog;
		if (mDialog != null) {
			// Captured by both the captcha URL and the login click handler, so the key sent to the
			// server matches the image the user read; reopening the dialog makes a new pair.
			final long currentTimeMillis = System.currentTimeMillis();
			// A new key per show gives a new captcha image, and a cache cannot reuse the old one. The
			// image comes from the admin server that sys/login goes to.
			final String uri = NetworkRequest.INSTANCE.getUri("sys/login") + "captcha.jpg?verifyKey=" + currentTimeMillis;
			final String content = "uri = " + uri;
			// The URL is logged only when the application's log switch is on.
			if (BaseApplication.Companion.getInstance().getMShowLog()) {
				Log.i("===>", content);
			}
			ImageView imageView = mDialog.findViewById(R.id.dialog_review_login_img_check);
			// 加载图片验证码
			int placeholderRes = ImageLoader.defaultPlaceholder;
			int errorRes = ImageLoader.defaultErrorImage;
			ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
			// Shows the default placeholder while loading and the default error image if the
			// captcha fails to load, cropped to fill the view.
			StringHelper.getImageManager(imageView, "imageView", uri, "picPath", scaleType, "scaleType").bind(imageView, uri, StringHelper.buildImageOptions(scaleType, placeholderRes, errorRes));
			((ImageButton) mDialog.findViewById(R.id.dialog_review_login_img_btn_close)).setOnClickListener(view2 -> {
				INSTANCE.onDismiss();
			});
			((MaterialButton) mDialog.findViewById(R.id.dialog_review_login_btn_login)).setOnClickListener(view2 -> {
				Editable account = ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_account)).getText();
				// Fields are checked in the order account, captcha, password; the first blank one
				// shows its prompt and ends the click, so nothing is sent. isBlank also treats
				// whitespace-only input as empty.
				if (StringsKt.isBlank(account)) {
					TitleDialog.show(TitleDialog.instance, activity, null, "请输入登录账号", false, null, null, 0, 122);
					return;
				}
				Editable checkCode = ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_check)).getText();
				if (StringsKt.isBlank(checkCode)) {
					TitleDialog.show(TitleDialog.instance, activity, null, "请输入图片验证码", false, null, null, 0, 122);
					return;
				}
				Editable password = ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_password)).getText();
				if (StringsKt.isBlank(password)) {
					TitleDialog.show(TitleDialog.instance, activity, null, "请输入登录密码", false, null, null, 0, 122);
					return;
				}
				// The texts are read again from the views and sent as they are, without trimming,
				// with the timestamp as the captcha key; the callback is what closes the dialog
				// after a successful login.
				NetworkPackage.INSTANCE.reviewLogin(activity, ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_account)).getText().toString(), ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_check)).getText().toString(), ((EditText) mDialog.findViewById(R.id.dialog_review_login_edt_password)).getText().toString(), String.valueOf(currentTimeMillis), new LoginSuccessCallback(activity));
			});
			mDialog.show();
		}
	}

	/**
	 * Kotlin zero-argument function object handed to reviewLogin; super(0) sets its arity to zero.
	 */
	private final class LoginSuccessCallback extends Lambda<Unit> implements Function0<Unit> {
		public final Activity activity;

		public LoginSuccessCallback(Activity activity) {
			super(0);
			this.activity = activity;
		}

		@Override
		public Unit invoke() {
			onSuccess();
			return Unit.INSTANCE;
		}

		/**
		 * Starts the review screen first, then closes the dialog through the singleton, which also
		 * clears the static field.
		 */
		public final void onSuccess() {
			ReviewShopActivity.Companion.onStart(this.activity);
			DialogReviewLogin.INSTANCE.onDismiss();
		}
	}

	public void onDismiss() {
		Dialog mDialog = DialogReviewLogin.mDialog;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Cleared even when nothing was showing, so onShow's null check never sees a stale dialog.
		DialogReviewLogin.mDialog = null;
	}

	private void onInit(Activity activity) {
		DialogReviewLogin.mDialog = new Dialog(activity, R.style.bantongming_background_dialog);
		Dialog mDialog = DialogReviewLogin.mDialog;
		mDialog.setContentView(R.layout.dialog_review_login);
		// Back key and outside touches do not close it; it closes through the close button or a
		// successful login.
		mDialog.setCancelable(false);
		Window dialogWindow = mDialog.getWindow();
		Objects.requireNonNull(dialogWindow);
		dialogWindow.setWindowAnimations(R.style.dialog_center_animation);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Screen width and density are cached in ScreenUtils and filled from display metrics only
		// while still unset (zero or less).
		if (ScreenUtils.screenWidth <= 0) {
			ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
		}
		int screenWidth = ScreenUtils.screenWidth;
		if (ScreenUtils.density <= 0.0F) {
			ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
		}
		// Leaves 60 dp in total for the side margins; for example a 1080 px screen at density 3.0
		// gives 60 × 3.0 + 0.5 = 180.5, truncated to 180, so the width is 900 px.
		lp.width = screenWidth - (int) (60.0F * ScreenUtils.density + 0.5F);
	}
}
