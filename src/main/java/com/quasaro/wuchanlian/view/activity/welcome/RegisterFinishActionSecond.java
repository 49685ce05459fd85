/*
 * RegisterMsgDialogCallbackSecond hands this to its message dialog as the action to run. Setting
 * the result before calling finish matters, because a result set after finish would not reach the
 * screen that started RegisterActivity.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Same as RegisterFinishAction: reports RESULT_OK and closes the screen.
 */
public final class RegisterFinishActionSecond extends Lambda implements Function0 {
    public final RegisterActivity activity;

    public RegisterFinishActionSecond(RegisterActivity registerActivity) {
        super(0);
        this.activity = registerActivity;
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
