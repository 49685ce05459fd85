/*
 * Handles clicks on the time picker dialog stored in PickerState.dialog. Mode 0 runs an optional
 * no-argument callback. Mode 1 passes PickerState.selectedHour and selectedMinute to a
 * two-argument listener. Both then dismiss the dialog if it is showing. Unlike the list and title
 * handlers, the static dialog reference is left set after dismissal.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.timepicker.PickerState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final int count;
    public final int position;
    public final Object callbackA;
    public final Object callbackB;
    public final Object listener;

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                // callbackB is treated as a no-argument function and is skipped when null.
                Function0 callback = (Function0)callbackB;
                if (callback != null) {
                    callback.invoke();
                }

                Dialog pickerDialog = PickerState.dialog;
                if (pickerDialog != null) {
                    Intrinsics.checkNotNull(pickerDialog);
                    if (pickerDialog.isShowing()) {
                        // The static field is read again before dismissing, and checkNotNull
                        // throws if it has become null since the showing check.
                        pickerDialog = PickerState.dialog;
                        Intrinsics.checkNotNull(pickerDialog);
                        pickerDialog.dismiss();
                    }
                }
                break;
            case 1:
                ((Function2)listener).invoke(PickerState.selectedHour, PickerState.selectedMinute);
                Dialog dialog = PickerState.dialog;
                if (dialog != null) {
                    Intrinsics.checkNotNull(dialog);
                    if (dialog.isShowing()) {
                        dialog = PickerState.dialog;
                        Intrinsics.checkNotNull(dialog);
                        dialog.dismiss();
                    }
                }
                break;
            default:
                throw null;
        }
    }

    public DialogDismissClickListener(int mode, int count, int position, Object callbackA, Object callbackB, Object listener) {
        this.mode = mode;
        this.count = count;
        this.position = position;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.listener = listener;
    }
}
