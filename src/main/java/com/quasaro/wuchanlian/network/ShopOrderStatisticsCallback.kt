/*
 * Passes onlineCount and offlineOrderCount to callBack. getInt throws JSONException when either
 * key is absent or non-numeric, and truncates decimals.
 */
package com.quasaro.wuchanlian.network

import org.json.JSONObject

/**
 * 商家订单统计
 */
class ShopOrderStatisticsCallback(val callBack : (onlineOrder : Int,offlineOrder : Int) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke(json.getInt("onlineCount"), json.getInt("offlineOrderCount"))
    }
}
