/*
 * Shows the message it receives in a title dialog on RegisterActivity. The dialog is given a
 * RegisterFinishAction, and that action is what sets RESULT_OK and closes the screen, so this
 * callback closes nothing itself.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegisterMsgDialogCallback extends Lambda implements Function1 {
    public final RegisterActivity activity;

    public RegisterMsgDialogCallback(RegisterActivity registerActivity) {
        super(1);
        this.activity = registerActivity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String msg) {
        TitleDialog.show$default(TitleDialog.instance, this.activity, null, msg, false, null, new RegisterFinishAction(this.activity), 0, 90);
    }
}
