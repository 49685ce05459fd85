/*
 * Turns a JSON response whose "data" field holds an array of shop objects into a list of ShopData,
 * then hands that list to the function given at construction. The class implements
 * Function2<JSONObject, String, Unit>, so an instance can be passed wherever a (JSONObject,
 * String) -> Unit handler is expected. Each invoke builds a new list, reads the array once in
 * index order, and calls callBack once before returning. No state carries over between calls.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopData

import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getJsonArray
import json.util.ext.getStringValue

import org.json.JSONObject

class NearShopCallback(private val callBack: (shopList:ArrayList<ShopData>) -> Unit) : Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        val list = ArrayList<ShopData>()
        list.clear()

        // Array order is kept. For a "data" array of three objects, callBack gets three ShopData
        // items at positions 0, 1 and 2, matching the array indexes.
        val data = jsonObject.getJsonArray("data")
        val length = data.length()
        if (length > 0) {
        for (i in 0 until length) {
            // org.json's getJSONObject throws a JSONException if an element is not an object,
            // which stops the parse before callBack is reached.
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
            // Coordinates are read as strings and passed through unchanged. Only distance is read
            // as a float.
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

            // The arguments are positional, so their order must match ShopData's constructor.
            // Swapping two fields of the same type, such as lat and lon, would still compile but
            // store the wrong values.
            list.add(ShopData(
                martId,
                channelId,
                categoryId,
                keyword,
                log,
                martName,
                self,
                auditNote,
                createTime,
                createBy,
                updateBy,
                updateTime,
                userId,
                type,
                status,
                realName,
                idCardImg,
                idCardImg2,
                licenseNo,
                licenseImg,
                contact,
                industry,
                enabled,
                address,
                lat,
                lon,
                totalAssets,
                province,
                city,
                area,
                centerFlag,
                topFlag,
                distance,
                martType )
            )
        }
        }
        // This runs even when "data" is empty, so the callback then receives an empty list instead
        // of not being called.
        callBack(list)
    }

}
