/*
 * Reads account amounts and pages through account records. getAccountSurplusInfo takes three
 * floats from the response's data object and passes them to the callback in a fixed order.
 * getSurplusDetailedList asks for one page of records filtered by type, newest first, and maps
 * each record to a SurplusDetailedData. Both methods hand results back only through their
 * callbacks.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.SurplusDetailedData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod
import java.util.ArrayList
import java.util.HashMap

class MySurplusModel : BaseModel(){
    //获取账户的余额，积分，分润金额
    fun getAccountSurplusInfo(activity: Activity, callBack: (shareShopAmount: Float,
                                                             totalAmount: Float,
                                                             shareAmount: Float) -> Unit, callBackFail: ((message: String) -> Unit)? = null){
        val params = HashMap<String, Any>()
        requestNetworkBody(activity, "useraccountrecord/info/account", params, HttpMethod.POST, { jsonObject, _ ->
            val data = JsonHelper.getJsonObject(jsonObject, "data")
            // The argument order must match the callback's parameters: share_shop_amount, then
            // total_amount, then share_amount. All three are Float, so swapping two of them would
            // still compile but would mislabel the amounts.
            callBack(JsonHelper.getFloat(data, "share_shop_amount"),
                JsonHelper.getFloat(data, "total_amount"),
                JsonHelper.getFloat(data, "share_amount"))
        }, callBackFail)
    }

    //获取我的余额明细列表、我的积分列表
    fun getSurplusDetailedList(activity: Activity, page: Int, type: String, callBack: (List<SurplusDetailedData>) -> Unit, callBackFinish: () -> Unit){
        val params = HashMap<String, Any>()
        params["page"] = page
        // The page size is fixed at 10 and callers cannot change it. Only the page number comes
        // from the caller.
        params["limit"] = 10
        // The type string goes out as the tradeWay filter, while the tradeWay of each returned
        // record is parsed as an Int below.
        params["tradeWay"] = type

        // Sorting by create_time descending puts the newest records first. Page numbers only mean
        // the same records from call to call while this sort stays fixed.
        params["sidx"] = "create_time"
        params["order"] = "desc"

        requestNetworkBody(activity,"useraccountrecord/page", params, HttpMethod.POST, {jsonObject, _ ->
            val dataList = ArrayList<SurplusDetailedData>()

            val jsonArray = JsonHelper.getJsonArray(jsonObject, "data")
            for(i in 0 until jsonArray.length()){
                val eachJsonObject = jsonArray.getJSONObject(i)

                // Each field is read into its own local first, in the order that
                // SurplusDetailedData's constructor expects them.
                val id = JsonHelper.getInt(eachJsonObject, "id")  //数据ID
                val title = JsonHelper.getString(eachJsonObject, "title")  //标题
                val accountNo = JsonHelper.getString(eachJsonObject, "accountNo")    //交易编号
                val totalAmount = JsonHelper.getFloat(eachJsonObject, "totalAmount") //金额
                val userId = JsonHelper.getInt(eachJsonObject, "userId")    //用户ID
                val accountId = JsonHelper.getInt(eachJsonObject, "accountId")  //账户ID
                val tradeType = JsonHelper.getInt(eachJsonObject, "tradeType")  //交易类型
                val tradeWay = JsonHelper.getInt(eachJsonObject, "tradeWay")    //交易方式
                val tradeMark = JsonHelper.getInt(eachJsonObject, "tradeMark")  //交易标记（入账，出账）
                val remarks = JsonHelper.getString(eachJsonObject, "remarks")   //备注
                val status = JsonHelper.getInt(eachJsonObject, "status")    //状态
                val createTime = JsonHelper.getString(eachJsonObject, "createTime") //创建时间
                val createBy = JsonHelper.getString(eachJsonObject, "createBy") //创建人
                val updateBy  = JsonHelper.getString(eachJsonObject, "updateBy") //修改人
                val updateTime  = JsonHelper.getString(eachJsonObject, "updateTime") //修改时间
                val delFlag  = JsonHelper.getInt(eachJsonObject, "delFlag")  //删除标记
                val version  = JsonHelper.getInt(eachJsonObject, "version") //版本

                // The arguments are positional. Neighbours of the same type, such as userId,
                // accountId, tradeType, tradeWay and tradeMark, would still compile if swapped, so
                // any change must follow the constructor's parameter order.
                dataList.add(
                    SurplusDetailedData(id, title, accountNo, totalAmount, userId, accountId, tradeType, tradeWay,
                        tradeMark, remarks, status, createTime, createBy, updateBy, updateTime, delFlag, version)
                )
            }

            // The callback runs once per page, with an empty list when the data array has no
            // entries.
            callBack(dataList)
        }, callBackFinish = callBackFinish)
    }

}
