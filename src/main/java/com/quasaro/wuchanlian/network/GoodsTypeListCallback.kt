/*
 * Parses the "data" array into GoodsTypeData entries of channel id, name, model and icon and
 * passes the list to the callback once. Each entry starts with a new, empty list as its last
 * constructor argument.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.GoodsTypeData

import json.util.ext.readArray
import json.util.ext.readInt
import json.util.ext.readString

import org.json.JSONObject

class GoodsTypeListCallback(private val callBack: (ArrayList<GoodsTypeData>) -> Unit)
    : Function2<JSONObject, String, Unit> {
    override fun invoke(json: JSONObject, msg: String) {
        val goodsTypeList = ArrayList<GoodsTypeData>()
        goodsTypeList.clear()
        val dataArr = json.readArray("data")
        repeat(dataArr.length()) {
            val jsonObject = dataArr.getJSONObject(it)
            val channelId = jsonObject.readInt("channelId")
            val name = jsonObject.readString("name")
            val model = jsonObject.readInt("model")
            val icon = jsonObject.readString("icon")
            // A separate ArrayList per entry, so entries never share the same list.
            goodsTypeList.add(GoodsTypeData(channelId, name, model, icon, ArrayList()))
        }
        callBack(goodsTypeList)
    }
}
