/*
 * Supplies one shared, stateless completion callback for onUpdateGoodsInfo, which runs after an
 * existing goods entry passes validation. Invoking it does nothing except return Unit.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateDoneAction extends Lambda implements Function0 {
    public static final UpdateDoneAction INSTANCE = new UpdateDoneAction();

    public UpdateDoneAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }
}
