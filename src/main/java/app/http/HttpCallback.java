/*
 * Adapts xUtils string-response callbacks to optional Kotlin lambdas, and HttpRequester creates
 * one for each request. On success the handler gets the trimmed body. On error the failure is
 * formatted, logged when the application's log flag is on, and then reported to errorFun. Cancel
 * and finish are passed straight on.
 */
package app.http;

import android.util.Log;

import app.base.BaseApplication;

import app.support.StringHelper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HttpCallback implements Callback.CommonCallback<String> {
    public final Function0 cancelFun;
    public final Function0 errorFun;
    public final Function0 finishFun;
    /**
     * The only handler that is required; the other three may be null, in which case they are
     * skipped.
     */
    public final Function1 successFun;

    public HttpCallback(Function1 successFun, Function0 errorFun, Function0 cancelFun, Function0 finishFun) {
        this.successFun = successFun;
        this.errorFun = errorFun;
        this.cancelFun = cancelFun;
        this.finishFun = finishFun;
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
        Function0 cancelFun = this.cancelFun;
        if (cancelFun != null) {
            cancelFun.invoke();
        }
    }

    @Override
    public void onError(Throwable error, boolean isOnCallback) {
        String content;
        if (error instanceof HttpException) {
            // HTTP failures log the status code, the message and the server's result body, each on
            // its own line after a fixed prefix.
            content = StringHelper.newBuilder("\u7f51\u7edc\u9519\u8bef\uff1a\nresponseCode = ").append(((HttpException) error).getCode()).append("\nresponseMsg = ").append(error.getMessage()).append("\nerrorResult = ").append(((HttpException) error).getResult()).toString();
            Intrinsics.checkNotNullParameter(content, "content");
            if (BaseApplication.Companion.getInstance().getMShowLog()) {
                Log.e("===>", content);
            }
        } else {
            StringBuilder builder = StringHelper.newBuilder("\u5176\u4ed6\u9519\u8bef\uff1a\n");
            String message;
            // A null throwable still produces a message, because StringBuilder appends the text
            // "null" for a null String.
            if (error != null) {
                message = error.getMessage();
            } else {
                message = null;
            }
            content = builder.append(message).toString();
            Intrinsics.checkNotNullParameter(content, "content");
            if (BaseApplication.Companion.getInstance().getMShowLog()) {
                Log.e("===>", content);
            }
        }
        // errorFun receives no details; the error text reaches only the log.
        Function0 errorFun = this.errorFun;
        if (errorFun != null) {
            errorFun.invoke();
        }
    }

    @Override
    public void onFinished() {
        Function0 finishFun = this.finishFun;
        if (finishFun != null) {
            finishFun.invoke();
        }
    }

    @Override
    public void onSuccess(String result) {
        // A null body throws here before successFun runs. Otherwise leading and trailing
        // whitespace is stripped, so "  {}\n" arrives as "{}".
        Intrinsics.checkNotNull(result);
        this.successFun.invoke(StringsKt.trim((CharSequence) result).toString());
    }
}
