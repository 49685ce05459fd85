/*
 * Application subclass that publishes itself as a static singleton in onCreate, starts the xUtils
 * library and holds two process-wide flags. The log flag decides whether the HTTP code writes its
 * error messages to the log. Helpers that reach the application through Companion.getInstance work
 * only after onCreate has run.
 */
package app.base;

import android.app.Application;

import org.xutils.x;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static final Companion Companion = new Companion(null);
    private boolean mShowLog = true;
    private boolean mStatusIsBlack = true;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * instance.
         */
        public final BaseApplication getInstance() {
            BaseApplication baseApplication = BaseApplication.instance;
            if (baseApplication != null) {
                return baseApplication;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    public final boolean getMShowLog() {
        return this.mShowLog;
    }

    public final boolean getMStatusIsBlack() {
        return this.mStatusIsBlack;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any x.http() call made by HttpRequester.
        x.Ext.init(this);
    }

    public final void setMShowLog(boolean showLog) {
        this.mShowLog = showLog;
    }

    public final void setMStatusIsBlack(boolean statusIsBlack) {
        this.mStatusIsBlack = statusIsBlack;
    }

    public final void setShowLog(boolean showLog) {
        this.mShowLog = showLog;
    }

    public final void setStatusColor(boolean statusIsBlack) {
        this.mStatusIsBlack = statusIsBlack;
    }
}
