/*
 * Turns page.list of a shop audit response into ReviewData rows, in response order. The rows reach
 * callBack in one call, which is empty when the list is empty.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.model.ReviewShopModel

import json.util.ext.getIntValue
import json.util.ext.getStringValue

import org.json.JSONObject

/**
 * 显示审核列表
 */
class ReviewShopListCallback(val callBack : (ArrayList<ReviewShopModel.ReviewData>) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        val userList = arrayListOf<ReviewShopModel.ReviewData>()
        val users = json.getJSONObject("page").getJSONArray("list")
        val count = users.length()
        if (count > 0) {
            for (i in 0 until count) {
                val mart = users.getJSONObject(i)
                // Shop rows take id from martId and the logo from the key log. status and
                // auditStatus are set to -1 instead of being read, unlike the transfer list that
                // shares ReviewData.
                userList.add(ReviewShopModel.ReviewData(
                    id = mart.getIntValue("martId"),
                    userId = mart.getIntValue("userId"),
                    logo = mart.getStringValue("log"),
                    title = mart.getStringValue("martName"),
                    name = mart.getStringValue("realName"),
                    phone = mart.getStringValue("contact"),
                    createDate = mart.getStringValue("createTime"),
                    updateDate = mart.getStringValue("updateTime"),
                    address = mart.getStringValue("address"),
                    status = -1,
                    auditStatus = -1
                ))
            }
        }

        callBack.invoke(userList)
    }
}
