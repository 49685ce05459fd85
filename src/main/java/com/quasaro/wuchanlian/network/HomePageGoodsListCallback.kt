/*
 * Converts the "data" array of a goods response into GoodsData objects and delivers them to the
 * callback in one call. Each element is read field by field with the readInt, readString and
 * readDecimal extensions, and the values are passed positionally to the GoodsData constructor. A
 * fresh list is built per call, and msg is not read.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.GoodsData

import json.util.ext.readArray
import json.util.ext.readDecimal
import json.util.ext.readInt
import json.util.ext.readString

import org.json.JSONObject

@Suppress("LocalVariableName")
class HomePageGoodsListCallback(private val callBack: (goodsList: ArrayList<GoodsData>) -> Unit)
    : Function2<JSONObject, String, Unit> {
    /**
     * An empty "data" array yields an empty list, which is still passed to the callback.
     */
    override fun invoke(json: JSONObject, msg: String) {
        val goodsList = ArrayList<GoodsData>()
        goodsList.clear()
        val dataArr = json.readArray("data")
        for (m in 0 until dataArr.length()) {
            val jsonObject = dataArr.getJSONObject(m)
            val goodId = jsonObject.readInt("goodId")
            val goodName = jsonObject.readString("goodName")
            val goodNumber = jsonObject.readInt("goodNumber")
            // The two prices are the only decimal fields; every other numeric field is read as an
            // int.
            val maxPrice = jsonObject.readDecimal("maxPrice")
            val minPrice = jsonObject.readDecimal("minPrice")
            val introduce = jsonObject.readString("introduce")
            val picImg = jsonObject.readString("picImg")
            val showInTop = jsonObject.readInt("showInTop")
            val showInNav = jsonObject.readInt("showInNav")
            val showInLike = jsonObject.readInt("showInLike")
            val showInHot = jsonObject.readInt("showInHot")
            val showInShelve = jsonObject.readInt("showInShelve")
            val searchKey = jsonObject.readString("searchKey")
            // sales is read as a string even though it names a count, so any arithmetic on it
            // needs a conversion first.
            val sales = jsonObject.readString("sales")
            val units = jsonObject.readString("units")
            val shippingFee = jsonObject.readInt("shippingFee")
            val activate = jsonObject.readInt("activate")
            val pageTitle = jsonObject.readString("pageTitle")
            val pageDescription = jsonObject.readString("pageDescription")
            val pageKeyword = jsonObject.readString("pageKeyword")
            val remarks = jsonObject.readString("remarks")
            val createTime = jsonObject.readString("createTime")
            val createBy = jsonObject.readString("createBy")
            val shelveTime = jsonObject.readString("shelveTime")
            val shelveBy = jsonObject.readString("shelveBy")
            val updateBy = jsonObject.readString("updateBy")
            val updateTime = jsonObject.readString("updateTime")
            val martId = jsonObject.readInt("martId")
            val delFlag = jsonObject.readInt("delFlag")
            // sharePercent also stays a string and is passed on unparsed.
            val sharePercent = jsonObject.readString("sharePercent")
            val stock = jsonObject.readInt("stock")
            val channelId = jsonObject.readInt("channelId")
            val categoryId = jsonObject.readInt("categoryId")
            val parentId = jsonObject.readInt("parentId")
            // The 34 arguments are positional; reordering them or the GoodsData parameters
            // silently swaps values of the same type.
            goodsList.add(
                GoodsData(
                    goodId, goodName, goodNumber, maxPrice, minPrice, introduce,
                    picImg, showInTop, showInNav, showInLike, showInHot, showInShelve,
                    searchKey, sales, units, shippingFee, activate, pageTitle,
                    pageDescription, pageKeyword, remarks, createTime, createBy,
                    shelveTime, shelveBy, updateBy, updateTime, martId, delFlag,
                    sharePercent, stock, channelId, categoryId, parentId
                )
            )
        }
        // Runs only after every element parsed; a JSONException from getJSONObject skips it.
        callBack(goodsList)
    }
}
