/*
 * Singleton whose onInit starts Bugly crash reporting for the given Context using the fixed
 * APP_ID.
 */
package com.quasaro.wuchanlian.tools;

import android.content.Context;

import com.tencent.bugly.Bugly;

/**
 * Bugly崩溃日志
 */
public final class MyBuglyMag {

    public static final MyBuglyMag INSTANCE = new MyBuglyMag();
    //腾讯崩溃日志跟踪  腾讯Bugly平台的appId
    private static final String APP_ID = "YOUR_BUGLY_APP_ID";

    private MyBuglyMag() {
    }

    public final void onInit(Context context) {
        Bugly.init(context, APP_ID, false);
    }
}
