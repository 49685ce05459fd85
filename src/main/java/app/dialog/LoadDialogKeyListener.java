/*
 * Back-key handler for the loading dialog: on key down it runs the optional callback, then does
 * the same teardown as LoadDialog.dismiss, interrupting the delay thread and closing and clearing
 * the shared dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

/**
 * describe:加载窗口的返回键监听
 */
public final class LoadDialogKeyListener implements DialogInterface.OnKeyListener {
    public final Function0 callback;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN acts, so one press runs the callback once rather than again on key
            // up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //调用回调方法
                Function0 callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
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
        // The event is left unconsumed.
        return false;
    }

    public LoadDialogKeyListener(Function0 callback) {
        this.callback = callback;
    }

}
