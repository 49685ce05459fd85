/*
 * Stateless callback, shared through INSTANCE, that starts the application's location service when
 * invoked; MainActivity passes it to its location-permission request.
 */
package com.quasaro.wuchanlian.view.activity;

import com.quasaro.wuchanlian.base.MyApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartLocationAction extends Lambda implements Function0 {
    public static final StartLocationAction INSTANCE = new StartLocationAction();

    public StartLocationAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        startLocation();
        return Unit.INSTANCE;
    }

    public final void startLocation() {
        // Reaches the location object through the application singleton, so it needs no Context
        // from the caller.
        MyApplication.Companion.getInstance().getMMyLocation().startLocation();
    }
}
