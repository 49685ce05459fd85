/*
 * Handles the result of the pay dialog. Only when the type code is 2 does it send a transfer
 * request with the entered password and the order number kept from order creation, and on success
 * PaySuccessCallback closes InputPriceActivity. Any other type code does nothing.
 */
package com.quasaro.wuchanlian.view.activity.pay;

import com.quasaro.wuchanlian.network.NetworkPackage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PasswordCallback extends Lambda implements Function2 {
    public final InputPriceActivity activity;
    public final String orderNo;

    public PasswordCallback(InputPriceActivity inputPriceActivity, String orderNo) {
        super(2);
        this.activity = inputPriceActivity;
        this.orderNo = orderNo;
    }

    /**
     * Unboxes the generic arguments; the first must be a Number and the second a String, or the
     * cast throws.
     */
    @Override
    public Object invoke(Object o, Object o1) {
        invoke(((Number) o).intValue(), (String) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(int type, String password) {
        if (type == 2) {
            NetworkPackage.INSTANCE.yETransfer(this.activity, password, this.orderNo, new PaySuccessCallback(this.activity));
        }
    }
}
