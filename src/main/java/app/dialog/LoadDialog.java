/*
 * Shows a non-cancelable loading dialog only after LoadDialog.delayMillis, by starting a
 * DelayShowTask thread that posts ShowDialogRunnable to the UI thread. The dialog and thread sit
 * in static fields shared with LoadDialogKeyListener and ShowDialogRunnable. Dismiss interrupts
 * the thread and closes the dialog, so a dismiss within the delay means nothing appears.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import kotlin.jvm.functions.Function0;

import kotlin.concurrent.ThreadsKt;

/**
 * describe：
 * 页面加载Dialog，用于提示用户等待
 */
public final class LoadDialog {
    public static Dialog dialog;
    /**
     * 延迟展示小菊花的时间（毫秒）
     */
    public static long delayMillis = 1000L;
    public static Thread thread;
    public static final LoadDialog instance = new LoadDialog();

    /**
     * 显示一个进度条Dialog
     * @param activity Activity
     * @param title String 标题
     * @param callback Function0<kotlin.Unit> 返回点击事件
     * @param defaultMask Int 默认参数标志位
     */
    public static void show(LoadDialog loadDialog, Activity activity, String title, Function0 callback,
            int defaultMask) {
        // Bit 4 marks the callback as omitted.
        if ((defaultMask & 4) != 0) {
            callback = null;
        }
        try {
            //先清理上一次的Dialog
            loadDialog.dismiss();
            Dialog newDialog = new Dialog(activity, R.style.bantongming_background_dialog);
            newDialog.setContentView(R.layout.load_dialog);
            newDialog.setCancelable(false);
            Window window = newDialog.getWindow();
            window.setWindowAnimations(R.style.dialog_center_animation);
            window.setGravity(Gravity.CENTER);
            //设置key监听
            newDialog.setOnKeyListener(new LoadDialogKeyListener(callback));
            // Stored before the thread starts, since ShowDialogRunnable reads this field when it
            // runs.
            dialog = newDialog;
            //设置显示的标题
            ((TextView) newDialog.findViewById(R.id.load_dialog_tv_title)).setText(title);
            //用线程延迟显示Dialog
            thread = ThreadsKt.thread(false, false, null, null, -1, new DelayShowTask(activity));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismiss() {
        // The thread is interrupted before the dialog closes, so a pending sleep cannot post a
        // show afterwards.
        Thread thread = LoadDialog.thread;
        if (thread != null) {
            thread.interrupt();
        }
        LoadDialog.thread = null;
        Dialog dialog = LoadDialog.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LoadDialog.dialog = null;
    }

}
