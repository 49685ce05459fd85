/*
 * Shows a bottom dialog that shares an invitation link to WeChat, either to a chat or to the
 * timeline. Each share button builds a webpage message whose URL carries the invitation code,
 * attaches a QR code of that same URL as the thumbnail, sends it through the SDK's shared API
 * object and then dismisses the dialog. The open dialog lives in one static field that onShow
 * rebuilds through onInit after dismissing any earlier one.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Objects;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.core.qrcode.QrCodeGenerator;
import app.core.config.WxConfig;
import app.support.StringHelper;

/**
 * 分享朋友圈对话框工具类
 */
public final class DialogShared {
	public static final DialogShared INSTANCE = new DialogShared();

	private DialogShared() {

	}

	/**
	 * Null when no share dialog is held; set by onInit, cleared by onDismiss.
	 */
	private static Dialog mDialog = null;

	public final void onDismiss() {
		Dialog mDialog = DialogShared.mDialog;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		DialogShared.mDialog = null;
	}

	public void onShow(Activity activity, final String invitationCode) {
		onDismiss();
		onInit(activity);
		Dialog itDialog = DialogShared.mDialog;
		if (itDialog != null) {
			((TextView) itDialog.findViewById(R.id.dialog_shared_tv_wx_friend)).setOnClickListener(view -> {
				// The last argument picks the scene: 0 sends to a chat, 1 to the timeline.
				sharedToWx(activity, invitationCode, 0);
			});
			((TextView) itDialog.findViewById(R.id.dialog_shared_tv_wx_friends)).setOnClickListener(view -> {
				sharedToWx(activity, invitationCode, 1);
			});
			((TextView) itDialog.findViewById(R.id.dialog_shared_btn_cancel)).setOnClickListener(view -> {
				INSTANCE.onDismiss();
			});
			itDialog.show();
		}
	}

	/**
	 * Shared to wx.
	 *
	 * @param context 上下文
	 * @param invitationCode 邀请码
	 * @param type    0好友 1朋友圈 2收藏
	 */
	private void sharedToWx(Activity context, final String invitationCode, int type) {
		// The code is appended as it is, without URL encoding, and the same string serves as both
		// the link and the QR content.
		String url = "https://www.shop.example/sso/#/register?recommendNumber=" + invitationCode;
		String qrContent = "https://www.shop.example/sso/#/register?recommendNumber=" + invitationCode;
		QrCodeGenerator qrCodeGenerator = QrCodeGenerator.INSTANCE;
		if (ScreenUtils.density <= 0.0F) {
			ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
		}
		// The QR code is 100 dp square; at density 3.0 that is 100 × 3.0 + 0.5 = 300.5, truncated
		// to 300 px per side.
		int qrWidth = (int) (ScreenUtils.density * 100.0F + 0.5F);
		if (ScreenUtils.density <= 0.0F) {
			ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
		}
		Bitmap bitmap = QrCodeGenerator.encode(qrCodeGenerator, qrContent, qrWidth, (int) (100.0F * ScreenUtils.density + 0.5F), null, 8);
		// Throws NullPointerException if no QR image came back, so nothing is sent.
		Objects.requireNonNull(bitmap);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "邀请好友";
		msg.description = invitationCode;
		msg.setThumbImage(bitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A type other than 0, 1 or 2 sets no scene.
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (type == 1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (type == 2) {
			req.scene = SendMessageToWX.Req.WXSceneFavorite;
		}
		IWXAPI wxApi = WxConfig.api;
		// Throws NullPointerException when the shared API object has not been set, before any
		// request goes out.
		Objects.requireNonNull(wxApi);
		wxApi.sendReq(req);
		// The dialog closes as soon as the request is handed to the SDK, without waiting for a
		// share result.
		onDismiss();
	}

	public void onInit(Activity act) {
		DialogShared.mDialog = new Dialog(act, R.style.bantongming_background_dialog);
		Dialog mDialog = DialogShared.mDialog;
		mDialog.setContentView(R.layout.dialog_shared);
		// Unlike the login and gender dialogs, this one may be closed with back or an outside tap,
		// which shares nothing.
		mDialog.setCancelable(true);
		Window dialogWindow = mDialog.getWindow();
		Objects.requireNonNull(dialogWindow);
		dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (ScreenUtils.screenWidth <= 0) {
			ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
		}
		// Full screen width, anchored to the bottom by the gravity set above.
		lp.width = ScreenUtils.screenWidth;
	}
}
