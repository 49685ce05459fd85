/*
 * Parses a JSON response whose "data" field is an array of red-envelope records into
 * SendRedEnvelopesItemData items, then passes the list to the function supplied at construction.
 * As a Function2<JSONObject, String, Unit>, an instance works directly as a (JSONObject, String)
 * -> Unit response handler. Each invoke creates a new list, walks the array once in index order,
 * and calls the callback exactly once at the end.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData

import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getJsonArray
import json.util.ext.getStringValue

import org.json.JSONObject

class RedPackageListCallback(private val callBack: (sendRedEnvelopesItemDataList: List<SendRedEnvelopesItemData>) -> Unit) :
    Function2<JSONObject, String, Unit> {
    override fun invoke(jsonObject: JSONObject, message: String) {
        // The list is mutable while it is filled, but it reaches callBack through the read-only
        // List type, so receivers see it as a List.
        val bufferList = mutableListOf<SendRedEnvelopesItemData>()

        val data = jsonObject.getJsonArray("data")
        val total = data.length()
        if (total > 0) {
            for (i in 0 until total) {
                // org.json's getJSONObject throws a JSONException for any element that is not an
                // object, and callBack is then never called.
                val jso = data.getJSONObject(i)
                val id = jso.getIntValue("id")
                val redpackNum = jso.getStringValue("redpackNum")
                val redpackType = jso.getIntValue("redpackType")
                // The money values amount and receiveAmount are read as floats. Counts such as
                // redpackCount and receiveCount are read as ints.
                val amount = jso.getFloatValue("amount")
                val redpackCount = jso.getIntValue("redpackCount")
                val receiveCount = jso.getIntValue("receiveCount")
                val receiveAmount = jso.getFloatValue("receiveAmount")
                val grantType = jso.getIntValue("grantType")
                val sender = jso.getStringValue("sender")
                val title = jso.getStringValue("title")
                val wishes = jso.getStringValue("wishes")
                val distributeDate = jso.getStringValue("distributeDate")
                val expireDate = jso.getStringValue("expireDate")
                val receiverSex = jso.getIntValue("receiverSex")
                val status = jso.getIntValue("status")
                val startAge = jso.getIntValue("startAge")
                val endAge = jso.getIntValue("endAge")
                val createTime = jso.getStringValue("createTime")
                val createBy = jso.getStringValue("createBy")
                val updateBy = jso.getStringValue("updateBy")
                val updateTime = jso.getStringValue("updateTime")
                val delFlag = jso.getIntValue("delFlag")
                val version = jso.getIntValue("version")
                val received = jso.getIntValue("received")
                val martName = jso.getStringValue("martName")

                // The arguments are positional and follow the constructor's parameter order. Int
                // fields like receiverSex, status, startAge and endAge would silently swap values
                // if reordered.
                val item = SendRedEnvelopesItemData(
                    id,
                    redpackNum,
                    redpackType,
                    amount,
                    redpackCount,
                    receiveCount,
                    receiveAmount,
                    grantType,
                    sender,
                    title,
                    wishes,
                    distributeDate,
                    expireDate,
                    receiverSex,
                    status,
                    startAge,
                    endAge,
                    createTime,
                    createBy,
                    updateBy,
                    updateTime,
                    delFlag,
                    version,
                    received,
                    martName
                )

                bufferList.add(
                    item
                )
            }
        }

        // This is called for an empty "data" array too, and then delivers an empty list.
        callBack(bufferList)
    }

}
