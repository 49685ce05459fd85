/*
 * Builds the merchant's list of sent red envelopes from the response and hands it to callBack
 * once, after every element is converted. Each JSON object maps field for field onto one
 * SendRedEnvelopesItemData, keeping response order. Amounts are read as floats, counts, codes and
 * ages as ints, and dates as strings. An empty array yields an empty list.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData

import json.util.ext.getArrayValue
import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getStringValue

import org.json.JSONObject

/**
 * 商家显示自己所发红包列表
 */
class ShopSendRedPackageListCallback(val callBack: (List<SendRedEnvelopesItemData>) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        val list = arrayListOf<SendRedEnvelopesItemData>()
        // Unlike the review lists, the items sit in a top-level data array rather than under
        // page.list.
        val users = json.getArrayValue("data")
        val count = users.length()
        if (count > 0) {
            for (i in 0 until count) {
                val redEnv = users.getJSONObject(i)
                // Keys match the constructor parameter names one to one, so a new field needs both
                // a data class parameter and a line here. Only amount and receiveAmount are read
                // with getFloatValue; every other numeric field uses getIntValue.
                list.add(SendRedEnvelopesItemData(
                    id = redEnv.getIntValue("id"),
                    redpackNum = redEnv.getStringValue("redpackNum"),
                    redpackType = redEnv.getIntValue("redpackType"),
                    amount = redEnv.getFloatValue("amount"),
                    redpackCount =  redEnv.getIntValue("redpackCount"),
                    receiveCount = redEnv.getIntValue("receiveCount"),
                    receiveAmount = redEnv.getFloatValue("receiveAmount"),
                    grantType = redEnv.getIntValue("grantType"),
                    sender = redEnv.getStringValue("sender"),
                    title = redEnv.getStringValue("title"),
                    wishes = redEnv.getStringValue("wishes"),
                    distributeDate = redEnv.getStringValue("distributeDate"),
                    expireDate = redEnv.getStringValue("expireDate"),
                    receiverSex = redEnv.getIntValue("receiverSex"),
                    status = redEnv.getIntValue("status"),
                    startAge =  redEnv.getIntValue("startAge"),
                    endAge =  redEnv.getIntValue("endAge"),
                    createTime = redEnv.getStringValue("createTime"),
                    createBy = redEnv.getStringValue("createBy"),
                    updateBy = redEnv.getStringValue("updateBy"),
                    updateTime = redEnv.getStringValue("updateTime"),
                    delFlag = redEnv.getIntValue("delFlag"),
                    version = redEnv.getIntValue("version"),
                    received = redEnv.getIntValue("received"),
                    martName = redEnv.getStringValue("martName")
                ))
            }
        }

        callBack.invoke(list)
    }
}
