/*
 * Builds one xUtils request from the caller's arguments and hands it to x.http() with an
 * HttpCallback that wraps the lambdas. The URI is percent-encoded byte by byte, and one timeout
 * value covers both connect and read. Cookies come either from the library's store or from an
 * explicit header, and file paths are attached as body parameters.
 */
package app.http;

import android.util.Log;

import app.base.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HttpRequester {
    /**
     * Overwritten by every call to request, so it refers only to the latest request.
     */
    public static Callback.Cancelable cancelable;
    public static final HttpRequester INSTANCE = new HttpRequester();

    public final void request(String body, Function1<? super String, Unit> successFun, Function0<Unit> errorFun, Function0<Unit> cancelFun, Function0<Unit> finishFun, String uri, int timeout, HttpMethod httpMethod, String cookie, HashMap<String, List<String>> fileMap, boolean isMultipart) {
        Intrinsics.checkNotNullParameter(successFun, "successFun");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
        Intrinsics.checkNotNullParameter(cookie, "cookie");
        // Each call has its own RequestParams, so requests may overlap.
        RequestParams requestParams = new RequestParams();
        // Non-ASCII characters and spaces go out percent-encoded as UTF-8, as Android's HTTP client sends them.
        StringBuilder encodedUri = new StringBuilder();
        for (byte b : uri.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Bytes are signed, so b < 0 catches every byte of 0x80 or above. For example, "é"
            // encodes to C3 A9 and becomes "%C3%A9", a space becomes "%20", and all other ASCII
            // characters, including '%', pass through unchanged.
            encodedUri.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
        }
        requestParams.setUri(encodedUri.toString());
        requestParams.setConnectTimeout(timeout);
        requestParams.setReadTimeout(timeout);
        requestParams.setUseCookie(true);
        // A blank cookie leaves the library's cookie store on. A non-blank one is sent as the
        // Cookie header, and the store is turned off for this request.
        if (!StringsKt.isBlank(cookie)) {
            requestParams.setHeader("Cookie", cookie);
            requestParams.setUseCookie(false);
        }
        requestParams.setMultipart(isMultipart);
        if (body != null) {
            requestParams.setBodyContent(body);
        }
        if (fileMap != null) {
            for (Map.Entry<String, List<String>> entry : fileMap.entrySet()) {
                for (String path : entry.getValue()) {
                    try {
                        // Blank paths are skipped. Every path under a key is added with that same
                        // key, so one field can carry several files.
                        if (!StringsKt.isBlank(path)) {
                            requestParams.addBodyParameter(entry.getKey(), new File(path));
                        }
                    } catch (Exception e) {
                        Intrinsics.checkNotNullParameter("上传图片，加载本地文件错误", "content");
                        if (BaseApplication.Companion.getInstance().getMShowLog()) {
                            Log.e("===>", "上传图片，加载本地文件错误");
                        }
                    }
                }
            }
        }
        cancelable = x.http().request(httpMethod, requestParams, new HttpCallback(successFun, errorFun, cancelFun, finishFun));
    }
}
