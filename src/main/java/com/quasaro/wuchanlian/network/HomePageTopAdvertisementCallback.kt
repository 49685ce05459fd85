/*
 * Parses the "data" array into AdvertisementData entries, one per element, and passes the list to
 * the callback after the loop. Fields are read by key with the readInt and readString extensions
 * and passed positionally to the constructor; the list is rebuilt on every call.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.AdvertisementData

import json.util.ext.readArray
import json.util.ext.readInt
import json.util.ext.readString

import org.json.JSONObject

@Suppress("LocalVariableName")
class HomePageTopAdvertisementCallback(
    private val callBack: (advertisementList: ArrayList<AdvertisementData>) -> Unit
) : Function2<JSONObject, String, Unit> {

    /**
     * msg is part of the handler signature only and is not used.
     */
    override fun invoke(json: JSONObject, msg: String) {
        val advertisementList = ArrayList<AdvertisementData>()
        advertisementList.clear()
        val dataArr = json.readArray("data")
        for (m in 0 until dataArr.length()) {
            val jsonObject = dataArr.getJSONObject(m)
            val name = jsonObject.readString("name")
            val advertsId = jsonObject.readInt("advertsId")
            val title = jsonObject.readString("title")
            val href = jsonObject.readString("href")
            val type = jsonObject.readInt("type")
            val status = jsonObject.readInt("status")
            val picImg = jsonObject.readString("picImg")
            val remarks = jsonObject.readString("remarks")
            val beginTime = jsonObject.readString("beginTime")
            val endTime = jsonObject.readString("endTime")
            val content = jsonObject.readString("content")
            // The argument order must follow the AdvertisementData constructor, and name comes
            // before advertsId.
            advertisementList.add(
                AdvertisementData(
                    name, advertsId, title, href, type, status,
                    picImg, remarks, beginTime, endTime, content
                )
            )
        }
        // The list keeps the order of the JSON array.
        callBack(advertisementList)
    }
}
