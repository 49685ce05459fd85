package com.quasaro.wuchanlian.network

import com.quasaro.wuchanlian.model.ReviewShopModel

import common.util.json.getIntValue
import common.util.json.getStringValue

import org.json.JSONObject

/**
 * 显示审核列表
 */
class NetworkPackageReviewShopList1(val callBack : (ArrayList<ReviewShopModel.ReviewData>) -> Unit):(json:JSONObject,msg:String)->Unit{
    override fun invoke(json: JSONObject, msg: String) {
        val userList = arrayListOf<ReviewShopModel.ReviewData>()
        // Throws JSONException if "page" or "list" is absent, and callBack is then never called.
        val users = json.getJSONObject("page").getJSONArray("list")
        val count = users.length()
        if (count > 0) {
            for (i in 0 until count) {
                val mart = users.getJSONObject(i)
                // Shop records carry no status fields, so status and auditStatus are set to -1 to
                // tell them apart from transfer records, which use the same type.
                userList.add(ReviewShopModel.ReviewData(
                    id = mart.getIntValue("martId"),
                    userId = mart.getIntValue("userId"),
                    logoImg = mart.getStringValue("log"),
                    martName = mart.getStringValue("martName"),
                    realName = mart.getStringValue("realName"),
                    contact = mart.getStringValue("contact"),
                    createTime = mart.getStringValue("createTime"),
                    updateTime = mart.getStringValue("updateTime"),
                    address = mart.getStringValue("address"),
                    status = -1,
                    auditStatus = -1
                ))
            }
        }

        // An empty list is still delivered so the UI can show an empty state.
        callBack.invoke(userList)
    }
}
