/*
 * Converts a paged transfer-audit response into review rows and hands them to callBack in one
 * call, in response order. org.json's getJSONObject and getJSONArray throw JSONException when page
 * or list is absent, and callBack is then never reached.
 */
package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.model.ReviewShopModel

import json.util.ext.getIntValue
import json.util.ext.getStringValue

import org.json.JSONObject

/**
 * 显示转账审核列表
 */
class ReviewMoneyListCallback(val callBack : (ArrayList<ReviewShopModel.ReviewData>) -> Unit) : (JSONObject, String) -> Unit {
    override fun invoke(json: JSONObject, msg: String) {
        // The review list UI takes ReviewData, so transfer records are packed into its shop fields
        // as display strings: applicant into title, transfer type into name, amount into
        // phone.
        val userList = arrayListOf<ReviewShopModel.ReviewData>()
        val users = json.getJSONObject("page").getJSONArray("list")
        val count = users.length()
        if (count > 0) {
            for (i in 0 until count) {
                val mart = users.getJSONObject(i)
                // Each element becomes one ReviewData. transType 1 is labelled 微信 and any other
                // value 支付宝, so codes 0 and 2 both show 支付宝.
                userList.add(ReviewShopModel.ReviewData(
                    id = mart.getIntValue("id"),
                    userId = mart.getIntValue("userId"),
                    logo = "",
                    title = "申请人:${mart.getStringValue("createBy")}",
                    name = "转账类型：${if (mart.getIntValue("transType") == 1) "微信" else "支付宝"}",
                    phone = "金额:${mart.getStringValue("amount")}元",
                    createDate = mart.getStringValue("createTime"),
                    updateDate = mart.getStringValue("updateTime"),
                    address = "",
                    status = mart.getIntValue("status"),
                    auditStatus = mart.getIntValue("auditStatus")
                ))
            }
        }

        // An empty page.list still reaches callBack, as an empty list.
        callBack.invoke(userList)
    }
}
