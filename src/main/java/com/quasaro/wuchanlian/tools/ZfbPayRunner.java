/*
 * Thread body for a payment: it runs the blocking Alipay PayTask with the order string, then
 * switches to the activity's UI thread to report the outcome. Only a resultStatus of "9000" counts
 * as success and fires the no-argument callback; any other status shows a failure dialog.
 */
package com.quasaro.wuchanlian.tools;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ZfbPayRunner extends Lambda implements Function0 {
    public final Activity activity;
    public final Function0<Unit> callBack;
    public final String data;

    public ZfbPayRunner(Activity activity, String data, Function0<Unit> callBack) {

        super(0);
        this.activity = activity;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public Object invoke() {
        doPay();
        return Unit.INSTANCE;
    }

    /**
     * Static, so the UI-thread lambda needs only captured values. areEqual compares the status as
     * a string, so a missing key (null) also falls to the dialog branch.
     */
    private static final void showPayResult(Function0 callBack, Activity activity, Map map) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Intrinsics.areEqual(map.get("resultStatus"), "9000")) {
            callBack.invoke();
        } else {
            TitleDialog.show(TitleDialog.instance, activity, null, "支付失败", false, null, null, 0, 122);
        }
    }

    public final void doPay() {
        PayTask payTask = new PayTask(activity);
        // payV2 blocks until the payment flow returns, which is why this runs on the worker
        // thread; the returned map carries fields such as resultStatus.
        final Map map = payTask.payV2(data, true);
        // The payment runs on a worker thread; the result is handled on the UI thread
        activity.runOnUiThread(() -> showPayResult(callBack, activity, map));
    }
}
