/*
 * Reads the "data" array into CountStatus pairs, one per element, and passes them to the callback
 * in array order.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.model.FeedBackModel

import json.util.ext.readArray
import json.util.ext.readInt

import org.json.JSONArray
import org.json.JSONObject

/**
 * 回馈统计数据
 */
class FeedBackStatisticsNumberCallback(
    private val callBack: (List<FeedBackModel.CountStatus>) -> Unit
) : Function2<JSONObject, String, Unit> {
    override fun invoke(json: JSONObject, msg: String) {
        val mArray: JSONArray = json.readArray("data")
        val dataList = ArrayList<FeedBackModel.CountStatus>()
        repeat(mArray.length()) {
            val mData = mArray.getJSONObject(it)
            // Each pair holds the element's count and status; no entries are merged or filtered.
            dataList.add(FeedBackModel.CountStatus(mData.readInt("count"), mData.readInt("status")))
        }
        callBack(dataList)
    }
}
