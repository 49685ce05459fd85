/*
 * When invoked with no arguments, asks the LoginActivity's model to load the logged-in user's
 * information. AlipayUserInfoAction, OtherLoginUserInfoAction and LoginUserInfoRetryAction make
 * the same call.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginUserInfoAction extends Lambda implements Function0 {
    public final LoginActivity activity;

    public LoginUserInfoAction(LoginActivity loginActivity) {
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
