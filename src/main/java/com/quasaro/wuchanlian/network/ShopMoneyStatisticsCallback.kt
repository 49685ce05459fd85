/*
 * Passes onlineTurnover and offTurnover to callBack. org.json getInt throws JSONException for a
 * missing or non-numeric key and truncates decimals, so 12.9 becomes 12.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

/**
 * 商家流水统计
 */
class ShopMoneyStatisticsCallback(val callBack: (onlineTurnover : Int,offlineTurnover : Int) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke(json.getInt("onlineTurnover"),json.getInt("offTurnover"))
    }
}
