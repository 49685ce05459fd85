/*
 * Closes the pay sheet through DialogPayNow.onDismiss when invoked; it serves as the dismiss
 * action of the WeChat completion notice in WxPayResultCallback.
 */
package com.quasaro.wuchanlian.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissWxPayAction extends Lambda implements Function0 {
    public static final DismissWxPayAction INSTANCE = new DismissWxPayAction();
    public DismissWxPayAction() {
        super(0);
    }
    @Override
    public Object invoke() {
        // Function0 entry point; returns Unit after closing.
        invokeUnit();
        return Unit.INSTANCE;
    }

    public final void invokeUnit() {
        DialogPayNow.INSTANCE.onDismiss();
    }
}
