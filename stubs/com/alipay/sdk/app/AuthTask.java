/*
 * Stand-in for the Alipay sign-in SDK (sign-in, which is not rebuilt): every authorisation
 * answers refused, a resultStatus other than "9000". Only a test's own call sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public static Map<String, String> answer = Collections.singletonMap("resultStatus", "4000");

    public AuthTask(Activity activity) {
    }

    /**
     * Ignores authInfo and showLoading; the Alipay SDK runs a sign-in with them.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return new HashMap<>(answer);
    }
}
