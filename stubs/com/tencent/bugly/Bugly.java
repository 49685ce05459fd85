/*
 * Stand-in for the Bugly crash-reporting SDK (it reports to its maker's servers): it sends
 * nothing, so no traffic leaves the machine.
 */
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private Bugly() {
    }

    /**
     * This does nothing, while Bugly's init installs its crash handler.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
