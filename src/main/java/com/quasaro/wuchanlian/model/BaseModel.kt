/*
 * Wraps HttpRequester for the models. It builds the URL from NetworkRequest.getUri(type), the path
 * and the cached token, chooses a JSON body or query pairs, and shows the load dialog while a
 * request runs. The response handler parses the reply and routes it by "code": 0 goes to callBack,
 * 405 opens the login screen, and any other code goes to an error dialog or to failed. The error,
 * cancel and finish handlers log when mShowLog is set and then call the optional callbacks; the
 * finish handler also dismisses the dialog. onCheckIsLogin runs an action only when
 * MyApplication's public data holds a logged-in user.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.dialog.LoadDialog
import app.dialog.TitleDialog
import app.http.HttpRequester
import json.util.ext.readInt
import json.util.ext.readString
import com.quasaro.wuchanlian.base.MyApplication
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.network.NetworkRequest
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity
import com.google.gson.Gson
import org.json.JSONObject
import org.xutils.http.HttpMethod

open class BaseModel {
    /**
     * Only callBack is required. timeoutMillis defaults to 60000 ms, and uploadFileData is handed
     * unchanged to HttpRequester.
     */
    fun requestNetworkBody(activity: Activity?, type: String, data: Any?, httpMethod: HttpMethod, callBack: (JSONObject, String) -> Unit, failed: ((String) -> Unit)? = null, error: (() -> Unit)? = null, cancel: (() -> Unit)? = null, callBackFinish: (() -> Unit)? = null, isJsonBody: Boolean = false, timeoutMillis: Int = 60000, isShowErrorMsg: Boolean = true,uploadFileData : HashMap<String,List<String>>? = null) {
        // With isJsonBody the data is serialized to JSON as the body; otherwise the body is empty
        // and data is appended to the URL as query pairs.
        val mPostDataJson = if (isJsonBody) {
            // The logged URL masks the token as "***". The real token appears only in the URL
            // built for the request itself.
            val urlLog = "发送数据:" + "（$type）" + NetworkRequest.getUri(type) + type + "?token=***"
            if (BaseApplication.instance.mShowLog) {
                Log.i("===>", urlLog)
            }
            // Gson serializes any object, so data need not be a map in this branch. A null data
            // becomes the body text "null".
            val result = Gson().toJson(data)
            val bodyLog = "发送数据Body:$result"
            if (BaseApplication.instance.mShowLog) {
                Log.i("===>", bodyLog)
            }
            result
        } else {
            // This string is built for logging only; the branch itself yields an empty body.
            val result = "发送数据:" + "（$type）" + NetworkRequest.getUri(type) + type + "?token=***" + onInitHashMap(data)
            if (BaseApplication.instance.mShowLog) {
                Log.i("===>", result)
            }
            ""
        }
        if (activity != null) {
            // The dialog appears only when there is an activity. Both the response handler and the
            // finish handler dismiss LoadDialog.instance.
            LoadDialog.show(LoadDialog.instance, activity, "请在请求服务器，请稍后", null, 4)
        }

        // By what they log, the four lambdas are, in order, the response, error, cancel and finish
        // handlers.
        HttpRequester.INSTANCE.request(
            mPostDataJson,
            { resultStr ->
                LoadDialog.instance.dismiss()
                val resultLog = "返回数据：($type) $resultStr"
                if (BaseApplication.instance.mShowLog) {
                    Log.i("===>", resultLog)
                }
                // An unparsable response becomes an object with only code -1, so handling falls to
                // the non-zero branches with an empty msg.
                val mJsonObject = try {
                    JSONObject(resultStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                    JSONObject().put("code", -1)
                }
                val result_msg = mJsonObject.readString("msg")
                val result_code = mJsonObject.readInt("code")
                // For example, {"code":0,"msg":"ok"} calls callBack(json, "ok").
                // {"code":500,"msg":"x"} with isShowErrorMsg shows a dialog reading "x", and its
                // confirm button calls failed("x").
                when (result_code) {
                    0 -> {
                        callBack(mJsonObject, result_msg)
                    }
                    // With isShowErrorMsg, failed runs only after the dialog action, and
                    // never when activity is null.
                    500 -> {
                        if (isShowErrorMsg) {
                            if (activity == null) {
                            } else {
                                TitleDialog.show(activity, message = result_msg, onConfirm = {
                                    if (failed != null) failed(result_msg)
                                })
                            }
                        } else if (failed != null)
                            failed(result_msg)
                    }
                    // A 405 opens LoginActivity with no fragment and request code -1. No dialog
                    // appears and failed is not called.
                    405 -> {
                        if (activity != null) {
                            LoginActivity.onStart(activity, null, -1)
                        }
                    }
                    else -> {
                        // This branch has the same handling as 500 and also catches the -1 set
                        // when parsing fails.
                        if (isShowErrorMsg) {
                            if (activity == null) {
                            } else {
                                TitleDialog.show(activity, message = result_msg, onConfirm = {
                                    if (failed != null) failed(result_msg)
                                })
                            }
                        } else if (failed != null)
                            failed(result_msg)
                    }
                }
            },
            {
                if (BaseApplication.instance.mShowLog) {
                    Log.e("===>", "服务器错误")
                }
                // The error handler passes no message to error, and it does not dismiss the load
                // dialog itself.
                if (error != null)
                    error()
            },
            {
                if (BaseApplication.instance.mShowLog) {
                    Log.d("===>", "取消请求")
                }
                if (cancel != null)
                    cancel()
            },
            {
                if (BaseApplication.instance.mShowLog) {
                    Log.i("===>", "请求完成")
                }
                LoadDialog.instance.dismiss()
                if (callBackFinish != null)
                    callBackFinish()
            },
            NetworkRequest.getUri(type) + type + "?token=" + CacheShared.INSTANCE.getTokenFromSharedCache() + if (isJsonBody) "" else onInitHashMap(
                data
            ),
            timeoutMillis, httpMethod, "",
            uploadFileData, true
        )
    }
    /**
     * postData must be a HashMap of strings when isJsonBody is false. Each entry gives "&key=value"
     * with the value URL-encoded, e.g. {a=1 2} gives "&a=1%202", which follows "?token=..." in the URL.
     */
    private fun onInitHashMap(postData: Any?): String {
        if (postData == null) {
            return ""
        }
        val strBuf = StringBuffer()
        // An empty map yields "", the same as null.
        val entries = (postData as HashMap<String, String>).entries
        val iter = entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next() as Map.Entry<*, *>
            val key = entry.key
            val `val` = entry.value
            // Keys are appended as they are; only the value, after toString(), is URL-encoded.
            strBuf.append("&").append(key).append("=").append(Uri.encode(`val`.toString()))
        }
        return strBuf.toString()
    }

    /**
     * requestCode and fragment go to LoginActivity.onStart when no user is logged in, and callBack
     * is then not called. With a logged-in user, callBack runs at once.
     */
    fun onCheckIsLogin(activity: Activity,fragment : Fragment?,requestCode: Int,callBack:() -> Unit) {
        val userData = MyApplication.instance.mPublicData.mLoginUserData
        if (userData == null) {
            LoginActivity.onStart(activity,fragment,requestCode)
        } else {
            callBack()
        }
    }
}
