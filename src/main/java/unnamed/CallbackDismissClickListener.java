package unnamed;

import android.app.Dialog;
import android.view.View;

import app.dialog.TitleDialog;

import kotlin.jvm.functions.Function0;

public final class CallbackDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object arg1;
    public final Object arg2;
    public final Object callbackB;
    public final Object callbackA;
    public final boolean dismissAfter;

    @Override
    public final void onClick(View view) {
        // Mode 0 runs callbackB and mode 1 runs callbackA. Either callback may be null, and the
        // dialog is closed either way.
        switch(mode) {
            case 0:
                Function0 callbackB = (Function0)this.callbackB;
                if (callbackB != null) {
                    callbackB.invoke();
                }

                // The dialog is dismissed after the callback, so a callback can still read the
                // dialog's state.
                Dialog dialog = TitleDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the static reference lets the next TitleDialog start fresh and stops it
                // from holding the closed dialog.
                TitleDialog.dialog = null;
                break;
            case 1:
                Function0 callbackA = (Function0)this.callbackA;
                if (callbackA != null) {
                    callbackA.invoke();
                }
                Dialog shownDialog = TitleDialog.dialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                TitleDialog.dialog = null;
                break;
            default:
                throw null;
        }
    }

    public CallbackDismissClickListener(int mode, Object arg1, Object arg2, Object callbackB, Object callbackA, boolean dismissAfter) {
        this.mode = mode;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callbackB = callbackB;
        this.callbackA = callbackA;
        this.dismissAfter = dismissAfter;
    }
}
