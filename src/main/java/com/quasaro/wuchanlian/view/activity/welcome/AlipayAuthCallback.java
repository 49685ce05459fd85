/*
 * Starts the login chain that runs through MyZfb. It passes the string it is called with to
 * MyZfb.onShouQuan, and the user id that call returns goes to AlipayOtherLoginCallback. Each step
 * keeps the same LoginActivity.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import com.quasaro.wuchanlian.tools.MyZfb;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AlipayAuthCallback extends Lambda implements Function1 {
    public final LoginActivity activity;

    public AlipayAuthCallback(LoginActivity loginActivity) {
        super(1);
        this.activity = loginActivity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String data) {
        MyZfb.INSTANCE.onShouQuan(this.activity, data, new AlipayOtherLoginCallback(this.activity));
    }
}
