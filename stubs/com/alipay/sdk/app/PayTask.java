/*
 * Stand-in for the Alipay payment SDK (billing, which is not rebuilt): every payment answers
 * unpaid, a resultStatus other than "9000". Only a test's own call sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static Map<String, String> answer = Collections.singletonMap("resultStatus", "4000");

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showLoading; the Alipay SDK runs the payment they describe.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return new HashMap<>(answer);
    }
}
