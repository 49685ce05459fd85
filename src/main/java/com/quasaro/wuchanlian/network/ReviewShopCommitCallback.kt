/*
 * Runs the no-argument callBack once the shop audit submission response arrives, ignoring the body
 * and the message.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

/**
 * 提交商家审核
 */
class ReviewShopCommitCallback(val callBack: () -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke()
    }
}
