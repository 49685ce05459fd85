/*
 * A zero-argument callback whose invocation does nothing but return Unit; DialogPayNow passes the
 * shared instance as the completion callback of the WeChat pay request.
 */
package com.quasaro.wuchanlian.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpPayCallback extends Lambda implements Function0 {
    public static final NoOpPayCallback INSTANCE = new NoOpPayCallback();
    public NoOpPayCallback() {
        super(0);
    }
    @Override
    public Object invoke() {
        invokeUnit();
        return Unit.INSTANCE;
    }

    public final void invokeUnit() {
    }
}
