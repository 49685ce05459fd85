/*
 * Sends HTTP requests to the backend through HttpRequester and routes each JSON reply to one of
 * the caller's callbacks. requestNetworkBody logs the request and shows a loading dialog when an
 * activity is given. It then builds the URL from getUri, the stored token and, for non-JSON
 * requests, the query string from onInitHashMap, and dispatches on the reply's "code". getUri
 * picks the normal or admin base address by endpoint path.
 */
package com.quasaro.wuchanlian.network

import android.app.Activity
import android.net.Uri
import android.util.Log

import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity

import com.google.gson.Gson

import common.json.util.JsonHelper
import app.base.BaseApplication
import app.dialog.LoadDialog
import app.dialog.TitleDialog
import app.http.HttpRequester

import org.json.JSONObject
import org.xutils.http.HttpMethod

open class NetworkBase {

    /**
     * Read from the "network.ip" system property, falling back to the online API address. getUri
     * also derives the admin address from it when it contains "8081".
     */
    val NETWORK_IP: String = System.getProperty("network.ip", "https://api.mall.example/")//线上接口地址
    val NETWORK_IP_ADMIN = "https://admin.mall.example/"//线上总后台地址

    // isJsonBody sends params as a JSON body; otherwise params (a HashMap) goes into the query string.
    fun requestNetworkBody(
        activity: Activity?, type: String, params: Any?, httpMethod: HttpMethod, success: (JSONObject, msg: String) -> Unit,
        callBackFail: ((msg: String) -> Unit)? = null, onError: (() -> Unit)? = null, onCancel: (() -> Unit)? = null, callBackFinish: (() -> Unit)? = null,
        isJsonBody: Boolean = false, timeout: Int = 60 * 1000, isShowFailToast: Boolean = true, multiParams: HashMap<String, List<String>>? = null
    ) {

        val parameter: String
        var body = ""
        if (isJsonBody) {
            // Logged copies mask the token as ***, while the real URL built below carries the
            // stored token.
            parameter = "发送数据:（$type）${getUri(type)}$type?token=***"
            if (BaseApplication.instance.mShowLog) Log.i("===>", parameter)
            val parameterBody = "发送数据Body:" + Gson().toJson(params)
            if (BaseApplication.instance.mShowLog) Log.i("===>", parameterBody)
        } else {
            parameter = "发送数据:（$type）${getUri(type)}$type?token=***${onInitHashMap(params)}"
            if (BaseApplication.instance.mShowLog) Log.i("===>", parameter)
        }

        // Without an activity no loading dialog appears, but both result handlers still call
        // dismiss on the shared instance.
        activity?.let {
            LoadDialog.show(LoadDialog.instance, it, "请在请求服务器，请稍后", null, 4)
        }

        if (isJsonBody) body = Gson().toJson(params)
        val mParameter = StringBuilder()
        // The URL always ends its path with ?token=, so every pair from onInitHashMap can begin
        // with &.
        mParameter.append(getUri(type)).append(type).append("?token=").append(CacheShared.INSTANCE.getTokenFromSharedCache())
        if (!isJsonBody) mParameter.append(onInitHashMap(params))

        HttpRequester.INSTANCE.request(body, {
            LoadDialog.instance.dismiss()

            //组装参数，打印请求参数
            val backData = StringBuilder("返回数据：(").append(type).append(") ").append(it).toString()
            if (BaseApplication.instance.mShowLog) Log.i("===>", backData)

            // A reply that can't be parsed becomes an object with code -1, which falls through to
            // the generic failure branch.
            val json = try {
                JSONObject(it)
            } catch (e: Exception) {
                e.printStackTrace()
                JSONObject().put("code", -1)
            }
            val msg = JsonHelper.getString(json, "msg")
            // Because 0 is given as the default, a reply with no code field is handled as success.
            when (JsonHelper.getInt(json, "code", 0)) {
                0 -> success(json, msg)//0 是成功的
                405 -> {//405是未登录
                    // Redirects to login only when an activity exists. Neither success nor
                    // callBackFail runs for this code.
                    activity?.let {
                        LoginActivity.onStart(it, null, -1)
                    }
                }
                // With toasts enabled and an activity present, callBackFail waits until the dialog
                // is confirmed; otherwise it runs at once. The branch for other codes behaves the
                // same way.
                500 -> if (isShowFailToast && activity != null) {
                    activity?.let { act ->
                        TitleDialog.show(act, message = msg, onConfirm = { callBackFail?.invoke(msg) })
                    }
                } else callBackFail?.invoke(msg)
                else -> if (isShowFailToast && activity != null) {
                    activity?.let { act ->
                        TitleDialog.show(act, message = msg, onConfirm = { callBackFail?.invoke(msg) })
                    }
                } else callBackFail?.invoke(msg)
            }
        }, {
            if (BaseApplication.instance.mShowLog) Log.e("===>", "服务器错误")
            onError?.invoke()
        }, {
            if (BaseApplication.instance.mShowLog) Log.d("===>", "取消请求")
            onCancel?.invoke()
        }, {
            if (BaseApplication.instance.mShowLog) Log.i("===>", "请求完成")
            // The error and cancel handlers don't dismiss the dialog, but this finish handler
            // does.
            LoadDialog.instance.dismiss()
            callBackFinish?.invoke()
        }, mParameter.toString(), timeout, httpMethod, "", multiParams, true)
    }

    //将HashMap参数拼接为查询串
    private fun onInitHashMap(params: Any?): String {
        if (params == null) return ""

        val buffer = StringBuffer()
        //将对象params的值输出到参数
        (params as HashMap<*, *>).forEach {
            // Values are URI-encoded but keys are not. For amount "10" and recordType 1 this gives
            // "&amount=10&recordType=1", in HashMap iteration order.
            buffer.append("&").append(it.key).append("=").append(Uri.encode(it.value.toString()))
        }

        return buffer.toString()
    }

    /*
     选择接口网址：总后台or正常
     */
    fun getUri(type: String) = if (arrayListOf("sys/login", "admart/admart/page", "admart/admartauditlog/save", "finance/withdrawalapply/page"
            , "finance/withdrawalauditlog/save", "finance/withdrawalapply/transfer", "user/user/info/").any { type.contains(it) })
        if (NETWORK_IP.contains("8081")) NETWORK_IP.replace("8081", "8080") else NETWORK_IP_ADMIN//总后台地址
    else NETWORK_IP
}
