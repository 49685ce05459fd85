/*
 * Shows the received message in a title dialog on RegisterActivity, like
 * RegisterMsgDialogCallback, but passes a RegisterFinishActionSecond. That action is what sets
 * RESULT_OK and finishes the screen.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegisterMsgDialogCallbackSecond extends Lambda implements Function1 {
    public final RegisterActivity activity;

    public RegisterMsgDialogCallbackSecond(RegisterActivity registerActivity) {
        super(1);
        this.activity = registerActivity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String msg) {
        TitleDialog.show$default(TitleDialog.instance, this.activity, null, msg, false, null, new RegisterFinishActionSecond(this.activity), 0, 90);
    }
}
