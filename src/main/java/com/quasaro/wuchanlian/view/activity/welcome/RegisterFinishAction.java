/*
 * Ends a RegisterActivity with a success result. RegisterMsgDialogCallback hands it to the message
 * dialog as the action to run. setResult runs before finish because a result set after finish does
 * not reach the screen that started this one.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RegisterFinishAction extends Lambda implements Function0 {
    public final RegisterActivity activity;

    public RegisterFinishAction(RegisterActivity registerActivity) {
        super(0);
        this.activity = registerActivity;
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        // The caller checks for RESULT_OK after registration.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
