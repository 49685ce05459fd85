/*
 * Submits a balance withdrawal with the amount, transfer type and pay password, then passes the
 * server's message to the caller. mAryPay lists WeChat, Alipay and bank card as the choices.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity

import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.dataclass.PayData

import org.xutils.http.HttpMethod

class SurplusWithdrawalModel : BaseModel() {

    open val mAryPay = arrayOf(PayData(R.mipmap.ic_weixin, "微信", "", false)
        , PayData(R.mipmap.ic_zhifubao, "支付宝", "", false)
        , PayData(R.mipmap.ic_unionpay, "银行卡", "", false))

    open fun onSurplusWithdrawal(activity: Activity, amount: String, transType: Int, payPassword: String, callBack: (String) -> Unit) {

        val map = HashMap<String, Any>()
        map["amount"] = amount
        map["transType"] = transType
        map["payPassword"] = payPassword

        // The map goes out as a JSON body, not a query string, and callBack runs only when the
        // reply's code is 0.
        requestNetworkBody(activity, "withdrawalapply/save/json", map, HttpMethod.POST, { json, msg -> callBack(msg) }, isJsonBody = true)
    }

}
