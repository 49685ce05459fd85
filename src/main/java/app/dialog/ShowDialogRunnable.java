/*
 * Runs on the UI thread and shows LoadDialog's current dialog, doing nothing if dismiss has
 * already cleared it.
 */
package app.dialog;

import android.app.Dialog;

public final class ShowDialogRunnable implements Runnable {
    public static final ShowDialogRunnable instance = new ShowDialogRunnable();

    @Override
    public final void run() {
        Dialog dialog = LoadDialog.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

}
