/*
 * Reads a single shop object from the "data" field of a JSON response, builds one ShopData from
 * it, and passes it to the callback given at construction. Unlike the list callbacks, there is no
 * array and no loop, so each invoke produces exactly one ShopData. callBack runs synchronously
 * before invoke returns. As a Function2<JSONObject, String, Unit>, an instance can be used
 * directly as a (JSONObject, String) -> Unit response handler.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopData

import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getJsonObject
import json.util.ext.getStringValue

import org.json.JSONObject

class ShopInfoCallback(private val callBack: (shopInfo: ShopData) -> Unit) :
    Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {

        // This expects "data" to hold one shop object rather than an array of them.
        val jso = jsonObject.getJsonObject("data")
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
        // Coordinates stay as strings. Only distance is read as a float.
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

        // The arguments are positional and must follow ShopData's constructor order. Swapping
        // same-typed values such as lat and lon, or centerFlag and topFlag, would compile but
        // mislabel the data.
        callBack(
            ShopData(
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
                martType
            )
        )
    }

}
