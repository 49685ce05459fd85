/*
 * Sends red-envelope requests through BaseModel.requestNetworkBody and passes the parsed result to
 * a callback from the caller. The send and message-center calls both post the shared
 * mSendRedEnvelopesData as a JSON body, so callers set its fields first. The claim call posts no
 * body and returns the claimed amount.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesData
import common.json.util.JsonHelper
import org.json.JSONObject
import org.xutils.http.HttpMethod

//红包管理
class RedEnvelopesMagModel : BaseModel() {

    /**
     * One request body shared by onSendRedEnvelopes and onRedEnvelopesMessage; it starts with
     * empty strings and zeros.
     */
    val mSendRedEnvelopesData: SendRedEnvelopesData = SendRedEnvelopesData(
        "", "", 0f, "", 0, 0, "", 0, 0f, 0, 0, 0, "")

    //发送红包
    fun onSendRedEnvelopes(activity: Activity, callBack: (String) -> Unit) {
        requestNetworkBody(activity, "redpackconfig/grant/json", mSendRedEnvelopesData, HttpMethod.POST, { it: JSONObject, _: String ->
            callBack.invoke(JsonHelper.getString( it, "data"))
        }, isJsonBody = true)
    }

    //查看消息中心的红包领取详情
    fun onRedEnvelopesMessage(activity: Activity, callBack: (String) -> Unit) {
        requestNetworkBody(activity, "ytg-pay/message/center/getList", mSendRedEnvelopesData, HttpMethod.POST, { it: JSONObject, _: String ->
            callBack.invoke(JsonHelper.getString( it, "data"))
        }, isJsonBody = true)
    }

    //领取红包
    fun onGetRedEnvelopes(activity: Activity, id: Int, callBack: (Float) -> Unit) {
        // The envelope id goes in the URL path. The amount is read from the nested
        // redpackRecordEntity object, which org.json's getJSONObject requires to be present.
        requestNetworkBody(activity, "redpackconfig/get/${id}", null, HttpMethod.POST, { it: JSONObject, _: String ->
            callBack.invoke(JsonHelper.getFloat(it.getJSONObject("redpackRecordEntity"), "amount", 0.0, 2))//领取红包金额
        })
    }
}
