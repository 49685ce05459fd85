/*
 * Starts a balance recharge by posting the amount and payment type to the server. On success it
 * passes the reply's "data" string to the WeChat or Alipay payment flow in PublicModel, and
 * mAryPay holds those two payment choices.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity

import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.PayData

import common.json.util.JsonHelper

import org.xutils.http.HttpMethod

class SurplusRechargeModel : BaseModel() {

    open val mAryPay = arrayOf(PayData(R.mipmap.ic_weixin, "微信", "", false)
        , PayData(R.mipmap.ic_zhifubao, "支付宝", "", false))

    open fun onSurplusRecharge(activity: Activity, amount: String, recordType: Int, callBackWx: () -> Unit, callBackZfb: () -> Unit) {

        val map = HashMap<String, Any>()
        map["amount"] = amount
        map["recordType"] = recordType

        requestNetworkBody(activity, "rechargerecord/save/json", map, HttpMethod.POST, { json, msg ->
            when (recordType) {
                1 -> PublicModel.onWxPay(activity, JsonHelper.getString(json, "data"), callBackWx)//微信
                2 -> PublicModel.onZfbPay(activity, JsonHelper.getString(json, "data"), callBackZfb)//支付宝
            }
        })
    }

}
