/*
 * Handles clicks that close the list dialog stored in ListState.dialog, first notifying a Kotlin
 * function chosen by mode. The function runs while the dialog is still open, and the static
 * reference is cleared afterwards. The constructor only stores its arguments.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.listdialog.ListState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object callback;
    public final Object listener;

    @Override
    public final void onClick(View view) {
        // Mode 0 runs the optional callback and then closes the list dialog. Mode 1 passes the
        // left and right positions to the listener and then closes it.
        switch(mode) {
            case 0:
                // The stored callback is cast to a no-argument function, so a value of any other
                // type fails here with a ClassCastException.
                Function0 callback = (Function0)this.callback;
                if (callback != null) {
                    callback.invoke();
                }

                Dialog dialog = ListState.dialog;
                // Dismiss is only called on a dialog that exists and is still showing, because the
                // static field may already be null or hidden.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The field is cleared even when nothing was dismissed, so a closed dialog is not
                // referenced after the click.
                ListState.dialog = null;
                break;
            case 1:
                ((Function2)listener).invoke(ListState.mPositionLeft, ListState.mPositionRight);
                Dialog shownDialog = ListState.dialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                ListState.dialog = null;
                break;
            default:
                throw null;
        }
    }

    public ActionDismissClickListener(int mode, Object arg1, Object arg2, Object arg3, Object callback, Object listener) {
        this.mode = mode;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.callback = callback;
        this.listener = listener;
    }
}
