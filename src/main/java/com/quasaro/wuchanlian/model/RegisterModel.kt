/*
 * Builds string parameter maps for registration and phone binding and posts them through
 * requestNetworkBody. On success both calls store the response's token in CacheShared before they
 * pass the server message to the callback. Because of that order, the token is already saved when
 * the caller reacts.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.data.CacheShared
import common.json.util.JsonHelper
import org.json.JSONObject
import org.xutils.http.HttpMethod
import java.util.HashMap

//注册
class RegisterModel : BaseModel() {

    //注册
    fun onRegister(activity: Activity, phone: String, code: String, password: String, callBack: (String) -> Unit) {
        val param = HashMap<String, String>().also { m ->
            m["phone"] = phone
            m["password"] = password
            // The verification type tells the server which code flow the code belongs to:
            // "register" here, "login" for binding.
            m["verifyType"] = "register"
            m["code"] = code
        }
        // Posted as a JSON body, and the token is saved before callBack runs.
        requestNetworkBody(activity, "register", param, HttpMethod.POST, { it: JSONObject, msg: String  ->
            CacheShared.INSTANCE.saveTokenToSharedCache(JsonHelper.getString(it, "token"))
            callBack.invoke(msg)
        }, isJsonBody = true)
    }

    //绑定手机号
    fun  onBindingPhone(activity: Activity, phone: String, code: String, thirdKey: String, unionId: String, callBack: (String) -> Unit) {
        val param = HashMap<String, String>().also { h ->
            h.put("phone", phone)
            h.put("code", code)
            h.put("verifyType", "login")
            // A non-blank unionId routes thirdKey to wx and leaves zfb empty. For example, unionId
            // "u1" with thirdKey "k" sends wx=k and zfb="". A blank unionId sends wx="" and zfb=k.
            h.put("wx", if (unionId.isNotBlank()) thirdKey else "")
            h.put("unionid", unionId)
            h.put("zfb", if (unionId.isNotBlank()) "" else thirdKey)
        }
        // Unlike onRegister, this call leaves isJsonBody at requestNetworkBody's default.
        requestNetworkBody(activity, "login/bindPhone", param, HttpMethod.POST, { it: JSONObject, msg: String  ->
            CacheShared.INSTANCE.saveTokenToSharedCache(JsonHelper.getString(it, "token"))
            callBack.invoke(msg)
        })
    }
}
