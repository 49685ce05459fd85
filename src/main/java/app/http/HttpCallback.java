package app.http;

import android.util.Log;

import app.base.BaseApplication;

import support.outline.StringHelper;

import i.j.b.l;
import i.j.c.g;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Adapts the xUtils callbacks to optional lambdas. Only the success handler is required, and the
 * other three are skipped when null.
 */
public final class HttpCallback implements Callback.CommonCallback<String> {
    public final i.j.b.a cancelFun;
    public final i.j.b.a errorFun;
    public final i.j.b.a finishFun;
    public final l successFun;

    public HttpCallback(l successFun, i.j.b.a errorFun, i.j.b.a cancelFun, i.j.b.a finishFun) {
        this.successFun = successFun;
        this.errorFun = errorFun;
        this.cancelFun = cancelFun;
        this.finishFun = finishFun;
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
        i.j.b.a cancelFun = this.cancelFun;
        if (cancelFun != null) {
            cancelFun.invoke();
        }
    }

    /**
     * Logs an HTTP error with its code, message and body, or any other throwable with its message,
     * and only when logging is on. The error lambda always runs afterwards.
     */
    @Override
    public void onError(Throwable error, boolean isOnCallback) {
        String content;
        if (error instanceof HttpException) {
            content = StringHelper.newBuilder("\u7f51\u7edc\u9519\u8bef\uff1a\nresponseCode = ").append(((HttpException) error).getCode()).append("\nresponseMsg = ").append(error.getMessage()).append("\nerrorResult = ").append(((HttpException) error).getResult()).toString();
            g.e(content, "content");
            if (BaseApplication.Companion.getInstance().getMShowLog()) {
                Log.e("===>", content);
            }
        } else {
            StringBuilder builder = StringHelper.newBuilder("\u5176\u4ed6\u9519\u8bef\uff1a\n");
            String message;
            if (error != null) {
                message = error.getMessage();
            } else {
                message = null;
            }
            // Throws when the throwable or its message is null, so errorFun is not reached in that
            // case.
            g.c(message);
            content = builder.append(message).toString();
            g.e(content, "content");
            if (BaseApplication.Companion.getInstance().getMShowLog()) {
                Log.e("===>", content);
            }
        }
        i.j.b.a errorFun = this.errorFun;
        if (errorFun != null) {
            errorFun.invoke();
        }
    }

    @Override
    public void onFinished() {
        i.j.b.a finishFun = this.finishFun;
        if (finishFun != null) {
            finishFun.invoke();
        }
    }

    @Override
    public void onSuccess(String result) {
        // A null response throws here. Otherwise surrounding whitespace is trimmed before the
        // handler sees the result.
        g.c(result);
        this.successFun.invoke(i.n.g.n(result).toString());
    }
}
