/*
 * Shows the welcome layout, waits half a second on a background thread, and then switches to the
 * UI thread so WelcomeModel can set up its data for this activity. The model is created together
 * with the activity and is held for its lifetime. Only the worker thread sleeps, so the delay
 * never blocks the UI thread.
 */
package com.quasaro.wuchanlian.view.activity.welcome;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.model.WelcomeModel;

import kotlin.concurrent.ThreadsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WelcomeActivity extends MyActivity {
    /**
     * One model per activity instance; the worker reaches it through the outer activity reference
     * after the delay.
     */
    private final WelcomeModel mModel = new WelcomeModel();

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onInit() {
        final class InitTask extends Lambda implements Function0 {
            public InitTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                try {
                    // The worker sleeps for 500 ms. runOnUiThread then queues onInitData on the
                    // main thread, so the model's work with the activity runs there and not on the
                    // worker.
                    Thread.sleep(500L);
                    WelcomeActivity welcomeActivity = WelcomeActivity.this;
                    welcomeActivity.runOnUiThread(() -> initModelData(welcomeActivity));
                } catch (Throwable thrown) {
                    // An interrupted sleep or any other throwable is rethrown unchanged on the
                    // worker thread. The thread then ends, and the model is never called.
                    throw rethrow(thrown);
                }
            }

            private void initModelData(WelcomeActivity welcomeActivity) {
                welcomeActivity.mModel.onInitData(welcomeActivity);
            }

            // Rethrows the original throwable unwrapped, checked or not
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // Runs the task on a new background thread with default thread settings
        ThreadsKt.thread(true, false, null, null, -1, new InitTask());
    }

    @Override
    public void onSetClick() {
    }
}
