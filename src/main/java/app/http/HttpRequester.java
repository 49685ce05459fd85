package app.http;

import android.util.Log;

import app.base.BaseApplication;

import i.f_2;
import i.j.b.l;
import i.j.c.g;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class HttpRequester {
    public static Callback.Cancelable cancelable;
    public static final HttpRequester INSTANCE = new HttpRequester();

    /**
     * One shared RequestParams object is reused and cleared for every call, so the requests must
     * not overlap.
     */
    public static final RequestParams params = new RequestParams();

    public final void request2(String body, l<? super String, f_2> successFun, i.j.b.a<f_2> errorFun, i.j.b.a<f_2> cancelFun, i.j.b.a<f_2> finishFun, String uri, int timeout, HttpMethod httpMethod, String cookie, HashMap<String, List<String>> fileMap, boolean isMultipart) {
        g.e(successFun, "successFun");
        g.e(uri, "uri");
        g.e(httpMethod, "httpMethod");
        g.e(cookie, "cookie");
        RequestParams requestParams = params;
        requestParams.clearParams();
        requestParams.setUri(uri);
        requestParams.setConnectTimeout(timeout);
        requestParams.setReadTimeout(timeout);
        requestParams.setUseCookie(true);
        // An explicit cookie replaces the cookie store. A blank cookie leaves the stored cookies
        // in use.
        if (!i.n.g.f(cookie)) {
            requestParams.setHeader("Cookie", cookie);
            requestParams.setUseCookie(false);
        }
        requestParams.setMultipart(isMultipart);
        if (body != null) {
            requestParams.setBodyContent(body);
        }
        if (fileMap != null) {
            // Every non-blank path under a key becomes its own file part. A failure on one file is
            // logged and skipped, and the request still goes out.
            for (Map.Entry<String, List<String>> entry : fileMap.entrySet()) {
                for (String path : entry.getValue()) {
                    try {
                        if (!i.n.g.f(path)) {
                            params.addBodyParameter(entry.getKey(), new File(path));
                        }
                    } catch (Exception e) {
                        g.e("上传图片，加载本地文件错误", "content");
                        if (BaseApplication.Companion.getInstance().getMShowLog()) {
                            Log.e("===>", "上传图片，加载本地文件错误");
                        }
                    }
                }
            }
        }
        // Only the most recent request is kept as cancelable. Starting a new one replaces the
        // reference to the previous one.
        cancelable = x.http().request(httpMethod, params, new HttpCallback(successFun, errorFun, cancelFun, finishFun));
    }
}
