/*
 * Converts the "data" array of a JSON response into ShopTypeData entries, one per element in array
 * order, and passes the list to callBack once at the end of invoke.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopTypeData

import json.util.ext.getIntValue
import json.util.ext.getJsonArray
import json.util.ext.getStringValue

import org.json.JSONObject

class ShopClassificationCallback(private val callBack: (list: ArrayList<ShopTypeData>) -> Unit) :
    Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        val list: ArrayList<ShopTypeData> = ArrayList()
        list.clear()

        val data = jsonObject.getJsonArray("data")
        val length = data.length()

        if (length > 0) {
            for (i in 0 until length) {
                val jso = data.getJSONObject(i)
                val channelId = jso.getIntValue("channelId")
                val name = jso.getStringValue("name")
                val model = jso.getIntValue("model")
                val icon = jso.getStringValue("icon")
                // Each entry gets its own new empty ArrayList as the last argument, so no two
                // entries share a list.
                list.add(ShopTypeData(channelId, name, model, icon, ArrayList()))
            }
        }
        callBack(list)
    }
}
