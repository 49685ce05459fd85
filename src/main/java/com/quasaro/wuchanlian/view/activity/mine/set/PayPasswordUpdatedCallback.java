/*
 * Receives the result message after a pay password update, shows it in a dialog, and finishes the
 * owning activity once the dialog runs the action passed to it.
 */
package com.quasaro.wuchanlian.view.activity.mine.set;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PayPasswordUpdatedCallback extends Lambda implements Function1 {
    public final UpdatePayPasswordActivity activity;

    public PayPasswordUpdatedCallback(UpdatePayPasswordActivity updatePayPasswordActivity) {
        super(1);
        this.activity = updatePayPasswordActivity;
    }

    /**
     * Untyped Function1 entry; the argument must be a String or the cast fails.
     */
    @Override
    public Object invoke(Object p1) {
        invoke((String) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(String msg) {
        TitleDialog.show$default(TitleDialog.instance, this.activity, null, msg, false, null, new Function0() {
            @Override 
            public Object invoke() {
                invokeVoid();
                return Unit.INSTANCE;
            }

            // The activity closes only from this dialog action, not directly after the update.
            public final void invokeVoid() {
                activity.finish();
            }
        }, 0, 90);
    }
}
