/*
 * Supplies one shared, stateless completion callback for getGoodsInfo. Invoking it runs the empty
 * invokeVoid and returns Unit, so a reload started by GoodsInfoRefreshAction does nothing more
 * when it finishes.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GoodsInfoDoneAction extends Lambda implements Function0 {
    public static final GoodsInfoDoneAction INSTANCE = new GoodsInfoDoneAction();

    public GoodsInfoDoneAction() {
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
