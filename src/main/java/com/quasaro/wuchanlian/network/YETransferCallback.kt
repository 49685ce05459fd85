/*
 * Runs the no-argument callBack once the transfer payment response arrives, ignoring the body and
 * the message.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

/**
 * 转账支付成功
 */
class YETransferCallback(val callBack:()->Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke()
    }
}
