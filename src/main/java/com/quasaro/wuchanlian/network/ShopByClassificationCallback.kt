/*
 * Maps the "data" array of a JSON response onto ShopData objects, one per element, and delivers
 * the resulting list to the callback passed to the constructor. Implementing Function2<JSONObject,
 * String, Unit> lets an instance stand in for any (JSONObject, String) -> Unit handler. Each
 * invoke starts from a new list, fills it in array index order, and then calls callBack once,
 * synchronously. Nothing is kept between invocations.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopData

import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getJsonArray
import json.util.ext.getStringValue

import org.json.JSONObject

class ShopByClassificationCallback(private val callBack: (shopList:ArrayList<ShopData>) -> Unit) : Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        val list = ArrayList<ShopData>()
        list.clear()

        // Element i of the array becomes list item i. An array of five shops yields a five-item
        // list in the same order.
        val data = jsonObject.getJsonArray("data")
        val length = data.length()

        if (length > 0) {
            for (i in 0 until length) {
                // org.json's getJSONObject throws a JSONException when an element is not an
                // object, which ends invoke before callBack runs.
                val jso = data.getJSONObject(i)
                val martId = jso.getIntValue("martId")
                val channelId = jso.getIntValue("channelId")
                val categoryId = jso.getIntValue("categoryId")
                val keyword = jso.getStringValue("keyword")
                val log = jso.getStringValue("log")
                val martName = jso.getStringValue("martName")
                val self = jso.getIntValue("self")
                val auditNote = jso.getStringValue("auditNote")
                val createTime = jso.getStringValue("createTime")
                val createBy = jso.getStringValue("createBy")
                val updateBy = jso.getStringValue("updateBy")
                val updateTime = jso.getStringValue("updateTime")
                val userId = jso.getIntValue("userId")
                val type = jso.getIntValue("type")
                val status = jso.getIntValue("status")
                val realName = jso.getStringValue("realName")
                val idCardImg = jso.getStringValue("idCardImg")
                val idCardImg2 = jso.getStringValue("idCardImg2")
                val licenseNo = jso.getStringValue("licenseNo")
                val licenseImg = jso.getStringValue("licenseImg")
                val contact = jso.getStringValue("contact")
                val industry = jso.getStringValue("industry")
                val enabled = jso.getIntValue("enabled")
                val address = jso.getStringValue("address")
                // lat and lon are kept as strings. distance is the only value read as a float.
                val lat = jso.getStringValue("lat")
                val lon = jso.getStringValue("lon")
                val totalAssets = jso.getIntValue("totalAssets")
                val province = jso.getStringValue("province")
                val city = jso.getStringValue("city")
                val area = jso.getStringValue("area")
                val centerFlag = jso.getStringValue("centerFlag")
                val topFlag = jso.getStringValue("topFlag")
                val distance = jso.getFloatValue("distance")
                val martType = jso.getStringValue("martType")

                // These are positional arguments, so their sequence must track ShopData's
                // constructor exactly. Fields of the same type, for example lat and lon or the two
                // flags, would compile if swapped but hold the wrong data.
                list.add(
                    ShopData(
                        martId, channelId, categoryId, keyword, log, martName, self,
                        auditNote, createTime, createBy, updateBy, updateTime, userId,
                        type, status, realName, idCardImg, idCardImg2, licenseNo,
                        licenseImg, contact, industry, enabled, address, lat, lon,
                        totalAssets, province, city, area, centerFlag, topFlag, distance, martType
                    )
                )
            }
        }
        // This is reached even with zero elements, giving the callback an empty list.
        callBack(list)
    }

}
