package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Ends the register screen, reporting success to the screen that started it.
 */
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
        // -1 equals Activity.RESULT_OK, which the caller checks after registration.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
