/*
 * Starts a single five-minute countdown as soon as it is constructed. When the countdown fires on
 * the executor's thread, it posts the activity's finish to the UI thread, because Activity methods
 * belong there.
 */
package com.example.scan.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Closes the scan screen after five minutes, so an unattended camera does not stay on. */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MINUTES = 5L;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        // A daemon thread, so the waiting countdown never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });
    public ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        inactivityFuture = executor.schedule(() -> activity.runOnUiThread(activity::finish), INACTIVITY_DELAY_MINUTES, TimeUnit.MINUTES);
    }
}
