/*
 * Response handler that discards both of its arguments and just calls callBack.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

class ReviewMoneyCommitCallback(
    private val callBack: () -> Unit
) :
    Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        callBack()
    }

}
