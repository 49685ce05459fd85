/*
 * Shows a bottom-anchored purchase sheet with a product summary and a choice between WeChat and
 * Alipay, and starts payment for the given order number when the pay button is tapped. onShow
 * closes any earlier sheet, builds a new Dialog through onInit, fills in the views, rebuilds the
 * payment rows through onAddPayItem and then shows the sheet. The Dialog and the selected method
 * mPayType are static and shared by every caller: a row click writes mPayType, and the pay button
 * reads it. Payment results come back through the nested callback classes, whose completion
 * notices close the sheet through onDismiss.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.PayData;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity;

import app.base.BaseApplication;
import app.dialog.TitleDialog;
import app.image.ImageLoader;
import app.support.StringHelper;
import app.util.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 立即支付
 */
public final class DialogPayNow {

    /**
     * Sole instance; the constructor is private and all the state it works on is static.
     */
    public static final DialogPayNow INSTANCE = new DialogPayNow();

    private DialogPayNow() {
    }

    // 支付数据列表
    private static final PayData[] mAryPay = {
            new PayData(R.mipmap.ic_weixin, "微信", "", false),
            new PayData(R.mipmap.ic_zhifubao, "支付宝", "", false),
    };

    // Dialog
    private static Dialog mDialog = null;

    // 支付方式Type 1=微信 2=支付宝
    private static int mPayType = 1;

    /**
     * 初始化
     */
    public void onInit(Activity act) {
        // Replaces the shared reference without dismissing the old dialog, which is why onShow
        // calls onDismiss before this.
        mDialog = new Dialog(act, R.style.bantongming_background_dialog);
        mDialog.setContentView(R.layout.dialog_pay_now);
        // Cancelable, so a back press closes it through the cancel listener below; the identity
        // check there clears the field only if the cancelled dialog is still the current one, so a
        // newer sheet is not dropped.
        mDialog.setCancelable(true);
        // A back press or outside tap lets go of the dialog and its Activity.
        mDialog.setOnCancelListener(d -> { if (mDialog == d) mDialog = null; });
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        // Anchors the window to the bottom of the screen, where the bottom animation style plays.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        // 缓存屏幕宽度
        if (ScreenUtils.screenWidth <= 0) {
            // The width is read once from the application's display metrics and cached in
            // ScreenUtils, and every dialog that finds a value of zero or less shares it.
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // Asks for a full-screen-width sheet through the window's layout parameters.
        p.width = ScreenUtils.screenWidth;
    }

    /**
     * 显示
     */
    public void onShow(@NotNull final Activity activity,
                       @NotNull final String payNumber,
                       @NotNull String picImg,
                       @NotNull String title,
                       @NotNull String guiGe,
                       int number,
                       @NotNull String allPrice) {
        // Closing first keeps one sheet at a time, so a second onShow replaces the first instead
        // of stacking on it.
        onDismiss();
        onInit(activity);
        if (mDialog != null) {
            // 商品图片
            ImageView imgPic = mDialog.findViewById(R.id.dialog_pay_now_img_pic);
            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            // Image binding uses the loader's default placeholder and error images with CENTER_CROP;
            // the string arguments are parameter names passed to the check helper.
            StringHelper.getImageManager(imgPic, "imageView", picImg, "picPath", scaleType, "scaleType").bind(imgPic, picImg, StringHelper.buildImageOptions(scaleType, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage));
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_goods_title)).setText(title);
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_guige)).setText(guiGe);
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_price)).setText("¥" + allPrice);
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_all_price)).setText("¥" + allPrice);
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_number)).setText("数量：" + number);
            ((TextView) mDialog.findViewById(R.id.dialog_pay_now_tv_pay_now)).setOnClickListener(view -> {
                // 走立即支付流程
                switch (mPayType) {
                    // 1 comes from the first payment row (index 0 + 1); any value other than 1 or
                    // 2 falls through the switch and nothing happens.
                    case 1:
                        // 微信
                        WXPayEntryActivity.Companion.setMPayCallBack(new WxPayResultCallback(activity));
                        // The result handler is registered on WXPayEntryActivity before the
                        // request starts, and the callback passed here does nothing, so the result
                        // notices come from WxPayResultCallback.
                        PublicModel.INSTANCE.onWxPay(activity, payNumber, NoOpPayCallback.INSTANCE);
                        break;
                    // 2 comes from the second row; Alipay completion is reported through
                    // ZfbPayDoneCallback, which takes no result code.
                    case 2:
                        // 支付宝支付
                        PublicModel.INSTANCE.onZfbPay(activity, payNumber, new ZfbPayDoneCallback(activity));
                        break;
                }
            });
            // 添加支付列表
            onAddPayItem(activity, mDialog);
            // 显示Dialog
            mDialog.show();
        }
    }

    // 微信支付回调结果
    final class WxPayResultCallback extends Lambda implements Function1 {
        public final Activity activity;
        public WxPayResultCallback(Activity activity) {
            super(1);
            this.activity = activity;
        }
        /**
         * Function1 entry point: unboxes the boxed code through Number, delegates to the int
         * overload and returns Unit.
         */
        @Override
        public Object invoke(Object errCode) {
            invoke(((Number) errCode).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Code 0 shows a completion notice whose dismiss action closes the pay sheet through
         * DismissWxPayAction; -1 and -2 show error and cancellation notices with no dismiss
         * action, so the sheet stays open; any other code shows nothing.
         */
        public final void invoke(int errCode) {
            switch (errCode) {
                case 0:
                    TitleDialog.show(TitleDialog.instance, activity, null, "支付完成", false, null, DismissWxPayAction.INSTANCE, 0, 90);
                    break;
                case -1:
                    TitleDialog.show(TitleDialog.instance, activity, null, "支付错误", false, null, null, 0, 122);
                    break;
                case -2:
                    TitleDialog.show(TitleDialog.instance, activity, null, "取消支付", false, null, null, 0, 122);
                    break;
            }
        }
    }
    // 支付宝支付完成回调
    final class ZfbPayDoneCallback extends Lambda implements Function0 {
        public final Activity activity;
        public ZfbPayDoneCallback(Activity activity) {
            super(0);
            this.activity = activity;
        }
        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        /**
         * Shows the completion notice; its dismiss action closes the pay sheet through
         * DismissZfbPayAction.
         */
        public final void invokeUnit() {
            TitleDialog.show(TitleDialog.instance, activity, null, "支付完成", false, null, DismissZfbPayAction.INSTANCE, 0, 90);
        }
    }

    /**
     * 添加支付列表
     */
    private void onAddPayItem(Activity activity, Dialog itDialog) {
        // Clearing the container first keeps exactly one row per PayData entry, even if it already
        // had children.
        LinearLayout linearPay = itDialog.findViewById(R.id.dialog_pay_now_linear_pay);
        linearPay.removeAllViews();
        // 默认选中第一项，与列表显示保持一致
        mPayType = 1;
        // 支付数据列表
        PayData[] payArray = getMAryPay();
        // Row position matches array position, and index + 1 is the mPayType value that row
        // selects.
        for (int i = 0; i < payArray.length; i++) {
            PayData payData = payArray[i];
            // A per-iteration copy captured by the click listener, so each row keeps its own
            // position.
            final int index = i;
            // 创建支付样式
            View viewPay = LayoutInflater.from(activity).inflate(R.layout.list_price_item, null);
            ((ImageView) viewPay.findViewById(R.id.list_price_item_img_icon)).setImageResource(payData.getIcon());
            ((TextView) viewPay.findViewById(R.id.list_price_item_tv_title)).setText(payData.getTitle());
            ((TextView) viewPay.findViewById(R.id.list_price_item_tv_info)).setVisibility(View.GONE);
            ((ImageView) viewPay.findViewById(R.id.list_price_item_img_choice)).setImageResource(index == 0 ? R.mipmap.em_cb_chick : R.mipmap.em_cb_unchick);
            // A click unchecks every row, then checks this one and stores its type; for example,
            // tapping the second row (index 1) sets mPayType to 2, which the pay button sends to
            // the Alipay branch.
            viewPay.setOnClickListener(view -> {
                // 取消所有选中
                int childCount = linearPay.getChildCount();
                for (int i1 = 0; i1 < childCount; i1++) {
                    ((ImageView) linearPay.getChildAt(i1).findViewById(R.id.list_price_item_img_choice)).setImageResource(R.mipmap.em_cb_unchick);
                }
                // 当前设置选中
                mPayType = index + 1;
                ((ImageView) linearPay.getChildAt(index).findViewById(R.id.list_price_item_img_choice)).setImageResource(R.mipmap.em_cb_chick);
            });
            linearPay.addView(viewPay);
        }
    }

    /**
     * 获取支付列表
     */
    public final PayData[] getMAryPay() {
        // Returns the static array itself, not a copy, so a caller that changes an entry changes
        // every later list.
        return mAryPay;
    }

    /**
     * 关闭
     */
    public void onDismiss() {
        // Can be called when nothing is shown; the reference is cleared either way, so the sheet
        // and its Activity are not held.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
