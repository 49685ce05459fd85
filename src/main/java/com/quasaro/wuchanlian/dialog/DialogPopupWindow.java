/*
 * Shows a menu of text rows in a PopupWindow near the top-end corner of the window holding the
 * given view, and reports the tapped row's position to the caller. onShow closes any earlier
 * popup, builds one TextView per string, shows the popup and stores it in the static mPopupWindow,
 * so that onDismiss can close it later. A tap closes the popup first and then invokes the callback
 * with the row's 0-based index.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasaro.wuchanlian.R;

import app.base.BaseApplication;
import app.support.StringHelper;
import app.util.ScreenUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 右上角弹出列表
 */
public final class DialogPopupWindow {

    public static final DialogPopupWindow INSTANCE = new DialogPopupWindow();

    private DialogPopupWindow() {
    }

    // PopupWindow
    private static PopupWindow mPopupWindow = null;

    /**
     * 显示
     */
    public final void onShow(@NotNull Activity activity,
                             @NotNull List<String> list,
                             @NotNull View relative,
                             @NotNull final Function1<? super Integer, Unit> callBack) {
        // Only one popup is tracked, so an earlier one is closed here rather than left showing
        // with no reference to it.
        onDismiss();
        // PopupWindow父视图
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_window, null);
        LinearLayout linearLayout = contentView.findViewById(R.id.dialog_popup_window_linear_layout);
        linearLayout.removeAllViews();
        // 循环List创建列表
        final int[] index = {0};
        for (String str : list) {
            // After Integer.MAX_VALUE rows the counter would wrap to a negative number;
            // throwIndexOverflow throws instead of handing out a negative position.
            int i = index[0];
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView textView = new TextView(activity);
            // A captured copy, so each row reports its own position; for the list ["A", "B"],
            // tapping B calls callBack with 1.
            final int pos = index[0];
            // 20dp of horizontal and 10dp of vertical padding, converted to pixels by ScreenUtils.
            textView.setPadding(ScreenUtils.dp2px(20), ScreenUtils.dp2px(10), ScreenUtils.dp2px(20), ScreenUtils.dp2px(10));
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.tv_title_color));
            textView.setText(str);
            // The popup is dismissed before the callback runs, so a popup the callback opens
            // stays shown.
            textView.setOnClickListener(v -> {
                INSTANCE.onDismiss();
                callBack.invoke(pos);
            });
            linearLayout.addView(textView);
            index[0]++;
        }
        // 创建PopupWindow显示列表布局
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are allowed, and the transparent drawable gives the window a background
        // without covering the layout's own look.
        popupWindow.setOutsideTouchable(true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 计算位置，偏移的X Y
        if (ScreenUtils.density <= 0.0F) {
            // Density is cached in ScreenUtils from the application's display metrics the first
            // time it is found to be zero or less.
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        // dp-to-px conversion with rounding: at density 3.0, 6dp gives (int) 18.5 = 18 px, and
        // 70dp below gives (int) 210.5 = 210 px.
        int offsetsX = (int) (6.0F * ScreenUtils.density + 0.5F);
        if (ScreenUtils.density <= 0.0F) {
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
        }
        int offsetsY = (int) (70.0F * ScreenUtils.density + 0.5F);
        // 显示位置
        popupWindow.showAtLocation(relative, Gravity.TOP | Gravity.END, offsetsX, offsetsY);
        // 赋值全局
        mPopupWindow = popupWindow;
    }

    /**
     * 关闭
     */
    public final void onDismiss() {
        // Clears the reference even when nothing is shown, so repeated calls do nothing.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
