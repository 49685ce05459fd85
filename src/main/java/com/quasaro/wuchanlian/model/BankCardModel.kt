/*
 * Reads the user's account record and submits bank-card binding details, both as POST requests
 * through BaseModel.requestNetworkBody with their parameters in the query string. getBankCard
 * turns the "data" object of a code-0 response into a one-element list of BankCardData.
 * onSaveBankCard passes only the server message back to its caller.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import json.util.ext.readFloat
import json.util.ext.readInt
import json.util.ext.readString
import com.quasaro.wuchanlian.dataclass.BankCardData
import org.xutils.http.HttpMethod
import java.util.HashMap

class BankCardModel : BaseModel (){

    fun getBankCard(activity: Activity,callBack:(List<BankCardData>) -> Unit,callBackFinish :() -> Unit){
        // An empty map adds nothing after the token, so the URL ends at "?token=...". callBack
        // runs only on code 0, and callBackFinish goes to the finish handler, which dismisses the
        // load dialog first.
        requestNetworkBody(activity,"user/account",HashMap<String,String>(),HttpMethod.POST,{json,_ ->
            val mList = arrayListOf<BankCardData>()
            // "data" is read as one object, not an array, so the list always holds exactly one
            // card. getJSONObject throws if "data" is missing.
            json.getJSONObject("data").run {
                val id = readInt("id")
                val accountNo = readString("accountNo")
                val totalAmount = readFloat("totalAmount")
                val userId = readInt("userId")
                val bankUserName = readString("bankUserName")
                val bankShortName = readString("bankShortName")
                val bankAccount = readString("bankAccount")
                val bankName = readString("bankName")
                val bankAddress = readString("bankAddress")
                val payPassword = readString("payPassword")
                val status = readInt("status")
                val createTime = readString("createTime")
                val createBy = readString("createBy")
                val updateBy = readString("updateBy")
                val updateTime = readString("updateTime")
                val delFlag = readInt("delFlag")
                val version = readInt("version")
                mList.add(BankCardData(
                    id,accountNo,totalAmount,userId,bankUserName,bankShortName,bankAccount,bankName,
                    bankAddress,payPassword,status,createTime,createBy,updateBy,updateTime,delFlag,version
                ))
            }
            callBack(mList)
        },callBackFinish =  callBackFinish)
    }

    fun onSaveBankCard(activity: Activity,xingMing : String,kaHao : String,kaiHuHang : String,diZhi : String,callBack: (String) -> Unit){
        // kaiHuHang fills both bankShortName and bankName, and kaHao fills bankAccount.
        val map = HashMap<String,String>().apply {
            put("bankUserName",xingMing)
            put("bankShortName",kaiHuHang)
            put("bankAccount",kaHao)
            put("bankName",kaiHuHang)
            put("bankAddress",diZhi)
        }
        requestNetworkBody(activity,"user/bank/bind",map, HttpMethod.POST,{_,msg ->
            callBack(msg)
        })
    }

}
