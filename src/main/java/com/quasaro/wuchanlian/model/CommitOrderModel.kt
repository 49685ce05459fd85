/*
 * Submits an order and offers two payment options, each with an empty action label and a false
 * flag.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.PayData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class CommitOrderModel : BaseModel() {
    val mAryPay= arrayOf(
        PayData(
            R.mipmap.pay_red_package,
            "余额支付","",false),
        PayData(
            R.mipmap.pay_wx,
            "微信支付","",false),
    )

    fun onCommitOrder(activity:Activity,addressId:Int,goodSpecStrNumber:String,totalAmount:Float,martId:Int,callBack: (msg: String) -> Unit){
        val param = HashMap<String,Any>()
        param["addressId"]=addressId
        param["goodSpecStrNumber"]=goodSpecStrNumber
        param["totalAmount"]=totalAmount
        // Freight is always sent as the string "0", while totalAmount goes as the Float passed in.
        param["freight"]="0"
        param["martId"]=martId
        // The caller's callback receives the data field of the response as a string, not the
        // message.
        requestNetworkBody(
            activity,"order/submit",param,HttpMethod.POST,
            callBack = { json, msg ->
                callBack(JsonHelper.getJsonString(json,"data"))
            }
        )
    }

}
