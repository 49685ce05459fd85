/*
 * Each time it is invoked, sends the request for the logged-in user's information again through
 * the LoginActivity's model. Its body is the same as LoginUserInfoAction's.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginUserInfoRetryAction extends Lambda implements Function0 {
    public final LoginActivity activity;

    public LoginUserInfoRetryAction(LoginActivity loginActivity) {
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
