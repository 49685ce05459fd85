/*
 * Runs after otherLogin completes on the two-id path and asks the LoginActivity's model to fetch
 * the logged-in user's information for that activity.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OtherLoginUserInfoAction extends Lambda implements Function0 {
    public final LoginActivity activity;

    public OtherLoginUserInfoAction(LoginActivity loginActivity) {
        super(0);
        this.activity = loginActivity;
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        this.activity.mModel.getLoginUserInfo(this.activity);
    }
}
