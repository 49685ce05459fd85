/*
 * Resets the pay password with a verification code and passes the server's message to the caller
 * on success.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity

import org.xutils.http.HttpMethod

class UpdatePayPasswordModel : BaseModel() {

    open fun onUpdatePayPassword(activity: Activity, password: String, checkCode: String, callBack: (String) -> Unit) {

        val map = HashMap<String, Any>()
        map["password"] = password
        // The same value fills both fields, so the confirmation always matches.
        map["confirmPassword"] = password
        map["code"] = checkCode

        requestNetworkBody(activity, "user/resetPayPass", map, HttpMethod.POST, { json, msg -> callBack(msg) })
    }

}
