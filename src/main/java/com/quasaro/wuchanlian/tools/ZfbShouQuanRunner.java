/*
 * Thread body for an Alipay authorization: it runs the blocking AuthTask with the auth string,
 * then on the UI thread pulls the user id out of the result and passes it to the callback. The
 * result is split on "&", and the first item containing "user_id" is split on "="; the second
 * piece is the id. A failed status, a blank result and a pair without "=" each show their own
 * error dialog. A null result or no matching item returns with neither a callback nor a dialog.
 */
package com.quasaro.wuchanlian.tools;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ZfbShouQuanRunner extends Lambda implements Function0 {
    public final Activity activity;
    public final Function1<? super String, Unit> callBack;
    public final String data;

    public ZfbShouQuanRunner(Activity activity, String data, Function1<? super String, Unit> callBack) {

        super(0);
        this.activity = activity;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public Object invoke() {
        doAuth();
        return Unit.INSTANCE;
    }

    /**
     * Example: result "success=true&user_id=2088&auth_code=x" splits into three items;
     * "user_id=2088" matches, splits into ["user_id", "2088"], and "2088" is passed to callBack.
     */
    private static final void showAuthResult(Activity activity, Map map, Function1 callBack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        TitleDialog dialog;
        String message;
        if (Intrinsics.areEqual(map.get("resultStatus"), "9000")) {
            String result = (String) map.get("result");
            // A null result ends here silently, unlike a blank one, which shows a dialog.
            if (result == null) {
                return;
            }
            if (!StringsKt.isBlank(result)) {
                // Look for the "user_id=..." pair in the "&"-separated result
                Iterator it = StringsKt.split(result, new String[]{"&"}, false, 0).iterator();
                Object found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    String item = (String) it.next();
                    // The match is on a substring and is case-sensitive, so any key containing
                    // user_id counts and the first such item wins.
                    if (StringsKt.contains(item, "user_id", false)) {
                        found = item;
                        break;
                    }
                }
                String userIdPair = (String) found;
                // No item containing user_id also ends silently.
                if (userIdPair == null) {
                    return;
                }
                List parts = StringsKt.split(userIdPair, new String[]{"="}, false, 0);
                // Kotlin split keeps empty pieces, so "user_id=" gives ["user_id", ""] and passes
                // an empty string; with several "=" only the text between the first two is passed.
                if (parts.size() >= 2) {
                    callBack.invoke(parts.get(1));
                    return;
                } else {
                    dialog = TitleDialog.instance;
                    message = "支付宝参数异常";
                }
            } else {
                dialog = TitleDialog.instance;
                message = "授权异常";
            }
        } else {
            dialog = TitleDialog.instance;
            message = "授权失败";
        }
        TitleDialog.show(dialog, activity, null, message, false, null, null, 0, 122);
    }

    public final void doAuth() {
        AuthTask authTask = new AuthTask(activity);
        // authV2 blocks until the authorization flow returns, so it must stay on this worker
        // thread.
        final Map map = authTask.authV2(data, true);
        // The authorization runs on a worker thread; the result is handled on the UI thread
        activity.runOnUiThread(() -> showAuthResult(activity, map, callBack));
    }
}
