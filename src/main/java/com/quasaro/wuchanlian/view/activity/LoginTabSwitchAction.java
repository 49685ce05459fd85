/*
 * Deferred tab switch handed to MainActivity's login check: when invoked, it shows the fragment at
 * position and sets the shared isOk flag to true.
 */
package com.quasaro.wuchanlian.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LoginTabSwitchAction extends Lambda implements Function0 {
    public final MainActivity activity;
    /**
     * Shared with the bottom-navigation handler, which returns isOk.element right after the login
     * check; it reads true there only if this action ran before that return.
     */
    public final Ref.BooleanRef isOk;
    public final int position;

    public LoginTabSwitchAction(MainActivity mainActivity, int position, Ref.BooleanRef isOk) {

        super(0);
        this.activity = mainActivity;
        this.position = position;
        this.isOk = isOk;
    }

    @Override
    public Object invoke() {
        changeFragment();
        return Unit.INSTANCE;
    }

    public final void changeFragment() {
        this.activity.onChangeFragment(this.position);
        this.isOk.element = true;
    }
}
