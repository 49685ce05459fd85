/*
 * Singleton entry point that starts an Alipay payment or authorization on a new thread, so the
 * blocking SDK call stays off the caller's thread. Each method only null-checks its arguments and
 * hands them to a runner. The runner's invoke() makes the SDK call and then posts the result back
 * to the activity's UI thread.
 */
package com.quasaro.wuchanlian.tools;

import android.app.Activity;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MyZfb {
    public static final MyZfb INSTANCE = new MyZfb();

    private MyZfb() {
    }

    public final void onPay(Activity activity, String data, Function0<Unit> callBack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Kotlin thread(): starts at once as a non-daemon thread with default class loader, name
        // and priority, and runs the runner's invoke() as its body.
        ThreadsKt.thread(true, false, null, null, -1, new ZfbPayRunner(activity, data, callBack));
    }

    public final void onShouQuan(Activity activity, String data, Function1<? super String, Unit> callBack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // This callback receives the user id taken from the authorization result, not the raw
        // result map.
        ThreadsKt.thread(true, false, null, null, -1, new ZfbShouQuanRunner(activity, data, callBack));
    }
}
