/*
 * Passes user.status from the response to callBack. getJSONObject throws JSONException when user
 * is absent, so the callback is skipped.
 */
package com.quasaro.wuchanlian.network

import json.util.ext.getIntValue

import org.json.JSONObject

/**
 * 转账审核检查，返回用户中的status
 */
class ReviewMoneyTransferCheckCallback(val callBack:(status : Int) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        callBack.invoke(json.getJSONObject("user").getIntValue("status"))
    }
}
