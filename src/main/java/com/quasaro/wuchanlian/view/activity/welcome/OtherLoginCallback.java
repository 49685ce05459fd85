/*
 * Receives two ids, a union id and an open id, and passes both with the LoginActivity to the
 * model's otherLogin. When that completes, OtherLoginUserInfoAction loads the user's information.
 * Unlike AlipayOtherLoginCallback, this path does not leave the first id empty.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OtherLoginCallback extends Lambda implements Function2 {
    public final LoginActivity activity;

    public OtherLoginCallback(LoginActivity loginActivity) {
        super(2);
        this.activity = loginActivity;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((String) o, (String) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(String unionId, String openId) {
        this.activity.mModel.otherLogin(this.activity, unionId, openId, new OtherLoginUserInfoAction(this.activity));
    }
}
