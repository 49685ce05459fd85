/*
 * Runs the no-argument callBack once the red-envelope payment response arrives, ignoring the body
 * and the message.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

/**
 * 支付成功
 */
class YESendRedPackageCallback(val callBack:()->Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke()
    }
}
