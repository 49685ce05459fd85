/*
 * Maps each element of the "data" array to a fixed-label list row with the user name as title, a
 * creation time and a bold HTML amount. The rows go to the callback in one list; the sixth row
 * slot is always empty.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData

import json.util.ext.readArray
import json.util.ext.readDecimal
import json.util.ext.readString

import org.json.JSONArray
import org.json.JSONObject

class FeedBackRecordingCallback(
    private val callBack: (List<GongPaiAdpListData>) -> Unit
) : Function2<JSONObject, String, Unit> {
    override fun invoke(json: JSONObject, msg: String) {
        val mArray: JSONArray = json.readArray("data")
        val dataList: ArrayList<GongPaiAdpListData> = ArrayList()
        repeat(mArray.length()) {
            val mData = mArray.getJSONObject(it)
            val title = mData.readString("userName")
            val name = "公排回馈"
            val time = mData.readString("createTime")
            val num = "<small><small>¥</small></small><b>${mData.readDecimal("amount")}</b>"
            val btn = "已回馈"
            // Only title, time and amount vary between rows; the other texts are constants.
            dataList.add(GongPaiAdpListData(title, name, time, num, btn, ""))
        }
        callBack(dataList)
    }
}
