/*
 * Background thread body for LoadDialog: waits LoadDialog.delayMillis, then posts
 * ShowDialogRunnable to the UI thread.
 */
package app.dialog;

import android.app.Activity;
import android.util.Log;

import app.base.BaseApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * describe:休眠指定时间后显示加载窗口
 */
public final class DelayShowTask extends Lambda implements Function0 {
    public final Activity activity;

    @Override
    public Object invoke() {
        try {
            // An interrupt from LoadDialog.dismiss arrives here as InterruptedException, so the
            // post below is skipped and the dialog never shows.
            Thread.sleep(LoadDialog.delayMillis);
            //提交到主线程
            activity.runOnUiThread(ShowDialogRunnable.instance);
        } catch (Exception e) {
            if (BaseApplication.Companion.getInstance().getMShowLog()) {
                Log.e("===>", "MyLoadDialog\u663e\u793aDialog\u7ebf\u7a0b\u7ec8\u6b62");
            }
        }
        return Unit.INSTANCE;
    }

    public DelayShowTask(Activity activity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = activity;
    }

}
