/*
 * Delivers overall business totals plus a per-period breakdown to callBack. Each element of the
 * top-level list array becomes one ShopVolumeOfBusiness, and the totals come from the same
 * response object.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopVolumeOfBusiness

import json.util.ext.getArrayValue
import json.util.ext.getIntValue
import json.util.ext.getStringValue

import org.json.JSONObject

/**
 * 商家营业额统计
 */
class ShopSumOfBusinessCallback(val callBack : (allOrderCount : Int,allTurnover : Int,volumeOfBusinessList : ArrayList<ShopVolumeOfBusiness>) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        val volumeOfBusinessList = arrayListOf<ShopVolumeOfBusiness>()
        val turnover = json.getArrayValue("list")
        val count = turnover.length()
        if (count > 0) {
            for (i in 0 until count) {
                val mart = turnover.getJSONObject(i)
                // Each row takes its title from time and maps turnoverSum to moneyCount, alongside
                // orderCount.
                volumeOfBusinessList.add(ShopVolumeOfBusiness(
                    title = mart.getStringValue("time"),
                    orderCount = mart.getIntValue("orderCount"),
                    moneyCount = mart.getIntValue("turnoverSum")
                ))
            }
        }
        // allOrderCount and allTurnover are read from the response itself, not summed from the
        // rows. They are passed on even when list is empty.
        callBack.invoke(json.getIntValue("allOrderCount"),json.getIntValue("allTurnover"),volumeOfBusinessList)
    }
}
