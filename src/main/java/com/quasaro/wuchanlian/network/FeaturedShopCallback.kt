/*
 * Turns the "data" array of a JSON response into a list of ShopData and hands the finished list to
 * the callback passed in the constructor. The class implements Function2<JSONObject, String,
 * Unit>, so it can be passed wherever a (JSONObject, String) -> Unit response handler is expected.
 * Each array element is read field by field with the readInt, readString and readDecimal
 * extensions and then built positionally into one ShopData. A new list is created on every invoke,
 * so calls share no state.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.ShopData

import json.util.ext.readArray
import json.util.ext.readDecimal
import json.util.ext.readInt
import json.util.ext.readString

import org.json.JSONObject

@Suppress("LocalVariableName")
class FeaturedShopCallback(private val callBack: (shopList: ArrayList<ShopData>) -> Unit)
    : Function2<JSONObject, String, Unit> {
    /**
     * Builds the whole list before calling back; msg is accepted to fit the handler signature but
     * is not read.
     */
    override fun invoke(json: JSONObject, msg: String) {
        val shopList = ArrayList<ShopData>()
        shopList.clear()
        val dataArr = json.readArray("data")
        // An empty "data" array skips the loop, and the callback then receives an empty list.
        for (m in 0 until dataArr.length()) {
            // org.json's getJSONObject throws JSONException if an element is not an object, which
            // stops parsing before the callback runs.
            val jsonObject = dataArr.getJSONObject(m)
            val martId = jsonObject.readInt("martId")
            val channelId = jsonObject.readInt("channelId")
            val categoryId = jsonObject.readInt("categoryId")
            val keyword = jsonObject.readString("keyword")
            val log = jsonObject.readString("log")
            val martName = jsonObject.readString("martName")
            val self = jsonObject.readInt("self")
            val auditNote = jsonObject.readString("auditNote")
            val createTime = jsonObject.readString("createTime")
            val createBy = jsonObject.readString("createBy")
            val updateBy = jsonObject.readString("updateBy")
            val updateTime = jsonObject.readString("updateTime")
            val userId = jsonObject.readInt("userId")
            val type = jsonObject.readInt("type")
            val status = jsonObject.readInt("status")
            val realName = jsonObject.readString("realName")
            val idCardImg = jsonObject.readString("idCardImg")
            val idCardImg2 = jsonObject.readString("idCardImg2")
            val licenseNo = jsonObject.readString("licenseNo")
            val licenseImg = jsonObject.readString("licenseImg")
            val contact = jsonObject.readString("contact")
            val industry = jsonObject.readString("industry")
            val enabled = jsonObject.readInt("enabled")
            val address = jsonObject.readString("address")
            val lat = jsonObject.readString("lat")
            val lon = jsonObject.readString("lon")
            val totalAssets = jsonObject.readInt("totalAssets")
            val province = jsonObject.readString("province")
            val city = jsonObject.readString("city")
            val area = jsonObject.readString("area")
            val centerFlag = jsonObject.readString("centerFlag")
            val topFlag = jsonObject.readString("topFlag")
            // Only distance is read as a decimal; lat and lon stay strings as the response gives
            // them.
            val distance = jsonObject.readDecimal("distance")
            val martType = jsonObject.readString("martType")
            // The arguments are positional, so their order must match the ShopData constructor
            // parameters exactly, or values land in the wrong fields.
            shopList.add(
                ShopData(
                    martId, channelId, categoryId, keyword, log, martName, self, auditNote,
                    createTime, createBy, updateBy, updateTime, userId, type, status,
                    realName, idCardImg, idCardImg2, licenseNo, licenseImg, contact, industry,
                    enabled, address, lat, lon, totalAssets, province, city, area, centerFlag,
                    topFlag, distance, martType
                )
            )
        }
        // Called exactly once per response, after every element has been parsed.
        callBack(shopList)
    }
}
