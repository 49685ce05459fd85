/*
 * Response handler that ignores both arguments and only runs callBack.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

class ReviewLoginCallback(
    private val callBack: () -> Unit
) :
    Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        callBack()
    }

}
