/*
 * Receives the order number that createPayOrder produces and opens the payment dialog for it,
 * using the activity and the price captured when OK was pressed. The order number goes on to
 * PasswordCallback, so the later transfer refers to the same order.
 */
package com.quasaro.wuchanlian.view.activity.pay;

import com.quasaro.wuchanlian.dialog.DialogPay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriceOrderCallback extends Lambda implements Function1 {
    public final InputPriceActivity activity;
    public final float price;

    public PriceOrderCallback(InputPriceActivity inputPriceActivity, float price) {
        super(1);
        this.activity = inputPriceActivity;
        this.price = price;
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String orderNo) {
        // Asks for payment for the created order
        DialogPay.INSTANCE.onShow(this.activity, this.price, "", false, new PasswordCallback(this.activity, orderNo));
    }
}
