/*
 * Receives the message string from the collect-goods request and shows it in a title dialog over
 * the goods page.
 */
package com.quasaro.wuchanlian.view.activity.goods;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectGoodsMsgCallback
        implements Function1
{
    public final GoodsInfoActivity activity;

    public CollectGoodsMsgCallback(GoodsInfoActivity activity)
    {
        this.activity = activity;
    }

    public final void invoke(String msg)
    {
        TitleDialog.show(TitleDialog.instance, activity, null, msg, false, null, null, 0, 122);
    }
    /**
     * Kotlin calls this erased form; the argument must be a String or the cast throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object msg)
    {
        invoke((String)msg);
        return Unit.INSTANCE;
    }
}
