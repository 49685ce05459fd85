/*
 * Takes the user id from the previous step and calls otherLogin on the LoginActivity's model with
 * an empty first id and that user id. When that login completes, AlipayUserInfoAction loads the
 * logged-in user's details.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AlipayOtherLoginCallback extends Lambda implements Function1 {
    public final LoginActivity activity;

    public AlipayOtherLoginCallback(LoginActivity loginActivity) {
        super(1);
        this.activity = loginActivity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String userId) {
        this.activity.mModel.otherLogin(this.activity, "", userId, new AlipayUserInfoAction(this.activity));
    }
}
