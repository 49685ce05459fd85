/*
 * Handles clicks on the buttons of the dialog stored in TitleDialog.dialog. The mode picks which
 * stored callback runs, and then the dialog is dismissed if it is showing and the static reference
 * is set to null. Callbacks run before the dismissal, so the dialog is still open while they
 * execute. The constructor only stores its arguments.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.dialog.TitleDialog;

import kotlin.jvm.functions.Function0;

public final class CallbackDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object title;
    public final Object message;
    public final Object onCancel;
    public final Object onConfirm;
    public final boolean showCancel;

    @Override
    public final void onClick(View view) {
        // Mode 0 runs onCancel and mode 1 runs onConfirm. Either callback may be null, and the
        // dialog is closed either way.
        switch(mode) {
            case 0:
                Function0 onCancel = (Function0)this.onCancel;
                if (onCancel != null) {
                    onCancel.invoke();
                }

                // The dismissal is guarded because the static field may be null or the dialog
                // already hidden.
                Dialog dialog = TitleDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the static reference keeps a closed dialog from being held, and the
                // next dialog can be stored in its place.
                TitleDialog.dialog = null;
                break;
            case 1:
                Function0 onConfirm = (Function0)this.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
                Dialog shownDialog = TitleDialog.dialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                // Both modes end with the same cleanup, so any new mode should clear the field in
                // the same way.
                TitleDialog.dialog = null;
                break;
            default:
                throw null;
        }
    }

    public CallbackDismissClickListener(int mode, Object title, Object message, Object onCancel, Object onConfirm, boolean showCancel) {
        this.mode = mode;
        this.title = title;
        this.message = message;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.showCancel = showCancel;
    }
}
