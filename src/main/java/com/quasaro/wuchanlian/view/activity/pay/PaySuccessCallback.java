/*
 * Runs with no arguments once a transfer succeeds and closes the InputPriceActivity it was built
 * with, which ends the pay screen.
 */
package com.quasaro.wuchanlian.view.activity.pay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaySuccessCallback extends Lambda implements Function0 {
    public final InputPriceActivity activity;

    public PaySuccessCallback(InputPriceActivity inputPriceActivity) {
        super(0);
        this.activity = inputPriceActivity;
    }

    /**
     * Returns Unit as a Kotlin no-argument function must; the work itself is in invokeAction.
     */
    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        this.activity.finish();
    }
}
